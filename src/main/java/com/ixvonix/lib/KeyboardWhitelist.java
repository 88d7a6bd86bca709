/*
 * Registers two package prefixes for prefix-gated signatures; it adds no signatures of its own, so
 * both signature sets stay empty here.
 */
package com.ixvonix.lib;

public class KeyboardWhitelist extends SignatureChecker {

    private static final String themePackage = "com.ikeyboard.theme";
    private static final String emojiPackage = "com.ikeyboard.emoji";

    public KeyboardWhitelist() {
        allowedPackagePrefixes.add(themePackage);
        allowedPackagePrefixes.add(emojiPackage);
    }
}
