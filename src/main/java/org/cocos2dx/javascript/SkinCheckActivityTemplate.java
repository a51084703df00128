/*
 * Fetches a skin value from a server before starting the main activity. onCreate sets up the
 * layout and calls skinCheck, which builds a query URL from string resources and passes it to
 * request. request retries every two seconds, with no attempt limit, on network failure, a nonzero
 * errorCode or any exception while reading the reply. Only a reply with errorCode 0 stores data.sk
 * in the static skin field and runs the callback. That callback launches getMainActivityCls() and
 * finishes this activity. JavaBridgeTemplate.jsCallGetSkin later returns the static skin.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class SkinCheckActivityTemplate extends Activity {
  private static final String TAG = "SkinCheckActivityTemplate";

  /**
   * Static, so it outlives this activity; empty until a check succeeds.
   */
  public static String skin = "";

  /**
   * Created in skinCheck, which must therefore run before request.
   */
  protected OkHttpClient client;

  protected ImageView logo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 相关布局初始化
    onSetupLayout();

    // 相关业务逻辑初始化
    skinCheck();
  }

  protected abstract Class<?> getMainActivityCls();

  protected void onSetupLayout() {
    // Layout and view are looked up by name at runtime, so both resources must exist in the app
    // package.
    setContentView(getResources().getIdentifier("activity_skin_check_template", "layout", getPackageName()));
    logo = findViewById(getResources().getIdentifier("sk_logo_image_view", "id", getPackageName()));
  }

  protected void skinCheck() {
    client = new OkHttpClient();

    String url = this.getString("sk_server_url") + "/sk_check";
    String agent = this.getString("sk_agent");
    String app_id = this.getString("app_id");
    // The query starts with "?&": agent "a1" and app id "100" give
    // <server>/sk_check?&os=android&agent=a1&agentSub=100.
    url += "?";

    url += "&os=android";

    url += "&agent=" + agent;

    url += "&agentSub=" + app_id;

    SkinCheckActivityTemplate self = this;
    this.request(url, new Runnable() {
      @Override
      public void run() {
        Intent intent = new Intent(self, self.getMainActivityCls());
        // 关闭this的同时，给Intent添加标志Intent.FLAG_ACTIVITY_CLEAR_TOP即可；
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing removes this activity, so back does not return to it.
        finish();
      }
    }, 0);
  }

  protected void request(String url, Runnable callback, int delay) {
    // A nonzero delay re-enters request on the main looper after delay * 1000 ms with delay 0, and
    // the actual call happens then.
    if (delay != 0) {
      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
        @Override
        public void run() {
          request(url, callback, 0);
        }
      }, delay * 1000);
      return;
    }

    Log.d(TAG, "request " + url);

    Request request = new Request.Builder()
        .url(url)
        .build();

    SkinCheckActivityTemplate self = this;
    // enqueue runs the call asynchronously, and OkHttp invokes these callbacks on its own worker
    // thread, so the final callback runs there too.
    client.newCall(request).enqueue(new Callback() {

      @Override
      public void onFailure(Call call, IOException e) {
        Log.d(TAG, "onFailure");
        // Network failures retry after 2 seconds, indefinitely.
        self.request(url, callback, 2);
      }

      @Override
      public void onResponse(Call call, Response response) {
        try {
          // A null body, a reply that Gson maps to null, or missing data all throw inside this try
          // and fall into the retry below.
          String rsp_string = response.body().string();
          Log.d(TAG, "onResponse " + rsp_string);

          // 首字符是\ufeff，表示这是一个UTF-8 BOM编码的文本文件。给清理一下
          if (rsp_string != null && rsp_string.startsWith("\ufeff")) {
            rsp_string = rsp_string.substring(1);
          }

          Gson gson = new Gson();
          RspSk rsp = gson.fromJson(rsp_string, RspSk.class);

          int errorCode = rsp.errorCode;
          // 请求失败
          if (errorCode != 0) {
            Log.d(TAG, "errorCode " + errorCode);
            self.request(url, callback, 2);
            return;
          }

          // 请求成功并保存皮肤
          RspSkData data = rsp.data;
          skin = data.sk;

          Log.d(TAG, "set skin " + skin);
        } catch (Exception e) {
          e.printStackTrace();
          Log.e(TAG, e.getMessage());
          Log.d(TAG, "parse error");

          // 解析异常，2秒后请求重试
          self.request(url, callback, 2);
          return;
        }

        // 请求成功完成
        callback.run();
      }
    });
  }

  public int getStringId(String name) {
    return getResources().getIdentifier(name, "string", getPackageName());
  }

  public String getString(String name) {
    // Resolves to Activity.getString(int), not this overload, because the argument is an int.
    String ret = getString(this.getStringId(name));
    Log.d(TAG, "getString " + name + "  " + ret);
    return ret;
  }

}
