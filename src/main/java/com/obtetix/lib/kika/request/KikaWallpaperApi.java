/*
 * Retrofit calls for the wallpaper category index and for one category's wallpaper list, both
 * static JSON files under wallpaper/json/.
 */
package com.obtetix.lib.kika.request;

import com.obtetix.lib.kika.model.KikaWallpaperCategoryInfo;
import com.obtetix.lib.kika.model.KikaWallpaperInfo;
import com.obtetix.lib.kika.model.KikaWallpaperList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

/**
 * Each request sends Cache-Control max-age=3600, which lets OkHttp's disk cache answer with a
 * stored copy up to an hour old; the category id becomes the JSON file name.
 */
public interface KikaWallpaperApi {

    //wallpaper/json/category.json
    @Headers("Cache-Control: public, max-age=3600")
    @GET("wallpaper/json/category.json")
    Call<KikaWallpaperList<KikaWallpaperCategoryInfo>> fetchCategory();

    //wallpaper/json/{theme_id}.json
    @Headers("Cache-Control: public, max-age=3600")
    @GET("wallpaper/json/{theme_id}.json")
    Call<KikaWallpaperList<KikaWallpaperInfo>> fetchWallpaperByCategory(@Path("theme_id") String categoryId);
}
