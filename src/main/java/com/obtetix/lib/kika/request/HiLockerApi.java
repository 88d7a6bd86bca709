/*
 * Retrofit GET calls for the locker wallpaper-prefix JSON, one release file and one dev_-prefixed
 * file, both parsed into HiLockerData of HiLockerInfo.
 */
package com.obtetix.lib.kika.request;

import com.obtetix.lib.kika.model.HiLockerData;
import com.obtetix.lib.kika.model.HiLockerInfo;

import retrofit2.Call;
import retrofit2.http.GET;

public interface HiLockerApi {

    @GET("locker/hilocker_wallpaper_prefix.json")
    Call<HiLockerData<HiLockerInfo>> fetchHiLocker();

    @GET("locker/dev_hilocker_wallpaper_prefix.json")
    Call<HiLockerData<HiLockerInfo>> fetchDebugHiLocker();
}
