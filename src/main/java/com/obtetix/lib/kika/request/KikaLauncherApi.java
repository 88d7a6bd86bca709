/*
 * Retrofit calls for launcher JSON files: a release list, a dev_ list, and one item fetched by
 * key; RequestManager always builds these against the CDN host.
 */
package com.obtetix.lib.kika.request;

import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface KikaLauncherApi {

    @GET("launcher/kika_launcher_list.json")
    Call<ResultData<RecommendList>> fetchKikaLauncher();

    @GET("launcher/dev_kika_launcher_list.json")
    Call<ResultData<RecommendList>> fetchDebugKikaLauncher();

    @GET("launcher/{item_key}")
    Call<ResultData<Launcher>> fetchKikaLauncherItem(@Path("item_key") String itemKey);
}
