/*
 * Retrofit interface for the main content API. It covers resource lookups by key or package name,
 * home, theme, category and template pages, and title lists, and each call returns its payload
 * wrapped in ResultData. Paths are relative to the base URL, so the dev or release base that
 * RequestManager picks decides the host and the /v1/ prefix.
 */
package com.obtetix.lib.kika.request;

import com.obtetix.lib.kika.model.DisplacementWallpaperList;
import com.obtetix.lib.kika.model.Emoji;
import com.obtetix.lib.kika.model.FlipFont;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.LauncherCategoryThemeList;
import com.obtetix.lib.kika.model.LayoutList;
import com.obtetix.lib.kika.model.Locker;
import com.obtetix.lib.kika.model.PopularList;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.model.Theme;
import com.obtetix.lib.kika.model.ThemeList;
import com.obtetix.lib.kika.model.TitleList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface KikaApi {

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop the base
     * URL's own path, so /v1 is written out here; with a base of .../v1/ the request still goes to
     * host/v1/local-wallpaper/get3DWallpaperListByCateKey.
     */
    @GET("/v1/local-wallpaper/get3DWallpaperListByCateKey")
    Call<ResultData<DisplacementWallpaperList>> fetchDisplacementWallpaperList(@Query("cateKey") String cateKey);

    /**
     * This call and the next share one endpoint and differ only in the query parameter sent
     * (packageName or wallpaperKey) and the type the body is parsed into.
     */
    @GET("pre-resource/wallpaper")
    Call<ResultData<Locker>> fetchWallpaperPkgName(@Query("packageName") String packageName);

    @GET("pre-resource/wallpaper")
    Call<ResultData<Launcher>> fetchWallpaperByKey(@Query("wallpaperKey") String wallpaperKey);


    /**
     * Same pattern as the wallpaper pair: the package-name lookup parses into Locker and the key
     * lookup parses into Launcher.
     */
    @GET("pre-resource/launcher")
    Call<ResultData<Locker>> fetchLauncherPkgName(@Query("packageName") String packageName);

    @GET("pre-resource/launcher")
    Call<ResultData<Launcher>> fetchLauncherByKey(@Query("launcherKey") String launcherKey);


    /**
     * Both locker calls parse into Locker and differ only in the query parameter.
     */
    @GET("pre-resource/locker")
    Call<ResultData<Locker>> fetchLockerPkgName(@Query("packageName") String packageName);

    @GET("pre-resource/locker")
    Call<ResultData<Locker>> fetchLockerByKey(@Query("lockerKey") String lockerKey);

    @GET("pre-resource/emoji")
    Call<ResultData<Emoji>> fetchEmoji(@Query("emojiKey") String emojiKey);

    @GET("pre-resource/theme")
    Call<ResultData<Theme>> fetchTheme(@Query("themeKey") String themeKey);

    @GET("pre-resource/font")
    Call<ResultData<FlipFont>> fetchFlipFont(@Query("fontKey") String fontKey);

    /**
     * 分类页
     */
    @GET("home/category/page")
    Call<ResultData<LayoutList>> fetchCategoryPage();

    /**
     * 首页
     */
    @GET("pre-home/page")
    Call<ResultData<LayoutList>> fetchHomePage(@Query("themeCategoryKey") String themeCategoryKey, @Query("positionCategoryKey") String positionCategoryKey, @Query("count") int cardNumber);

    /**
     * 主题页
     */
    @GET("pre-home/theme/page")
    Call<ResultData<LayoutList>> fetchThemePage(@Query("themeCategoryKey") String themeCategoryKey, @Query("positionCategoryKey") String positionCategoryKey, @Query("count") int cardNumber);

    /**
     * Emoji页
     */
    @GET("pre-resource/emojis")
    Call<ResultData<PopularList>> fetchEmojis();

    /**
     * 查询分类下的资源
     */
    @GET("pre-categories/resources")
    Call<ResultData<ThemeList>> fetchCategoryThemes(@Query("categoryKey") String categoryKey);

    /**
     * 查询分类下的资源
     */
    @GET("pre-categories/resources")
    Call<ResultData<RecommendList>> fetchRecommend(@Query("categoryKey") String categoryKey);

    /**
     * Uses home/page without the pre- prefix of the other page calls, and parses the body as
     * RecommendList.
     */
    @GET("home/page")
    Call<ResultData<RecommendList>> fetchLockerAppList();

    /**
     * 查询分类下的资源
     */
    @GET("launcher/getLauncherListByCateKey")
    Call<ResultData<LauncherCategoryThemeList>> fetchLauncherCategoryThemes(@Query("cateKey") String cateKey);

    /**
     * 获取模板壁纸
     */
    @GET("launcher/getLauncherByTemplate")
    Call<ResultData<LayoutList>> fetchTemplate(@Query("templateKey") String templateKey);

    @GET("title/getTitle")
    Call<ResultData<TitleList>> fetchItemTitle(@Query("type") String type);
}
