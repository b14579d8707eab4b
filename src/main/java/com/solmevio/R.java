package com.solmevio;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int primary_dark = 0x7f060330;
    public static int splash_color = 0x7f060353;
    public static int status_bar_color = 0x7f060355;
  }

  public static final class drawable {
    private drawable() {}

    public static int _reactnativetsprojeect_packages_apptileapp_app_assets_imageplaceholder = 0x7f080009;
    public static int assets_logo = 0x7f080059;
    public static int node_modules_reactnativecalendars_src_calendar_img_next = 0x7f0801b1;
    public static int node_modules_reactnativecalendars_src_calendar_img_previous = 0x7f0801b2;
    public static int node_modules_reactnativecalendars_src_img_down = 0x7f0801b3;
    public static int node_modules_reactnativecalendars_src_img_up = 0x7f0801b4;
    public static int node_modules_reactnativevideocontrols_assets_img_back = 0x7f0801b5;
    public static int node_modules_reactnativevideocontrols_assets_img_bottomvignette = 0x7f0801b6;
    public static int node_modules_reactnativevideocontrols_assets_img_erroricon = 0x7f0801b7;
    public static int node_modules_reactnativevideocontrols_assets_img_expand = 0x7f0801b8;
    public static int node_modules_reactnativevideocontrols_assets_img_loadericon = 0x7f0801b9;
    public static int node_modules_reactnativevideocontrols_assets_img_pause = 0x7f0801ba;
    public static int node_modules_reactnativevideocontrols_assets_img_play = 0x7f0801bb;
    public static int node_modules_reactnativevideocontrols_assets_img_shrink = 0x7f0801bc;
    public static int node_modules_reactnativevideocontrols_assets_img_topvignette = 0x7f0801bd;
    public static int node_modules_reactnativevideocontrols_assets_img_volume = 0x7f0801be;
    public static int node_modules_reactnavigation_elements_src_assets_backicon = 0x7f0801bf;
    public static int node_modules_reactnavigation_elements_src_assets_backiconmask = 0x7f0801c0;
    public static int rn_edit_text_material = 0x7f0801d1;
    public static int splash = 0x7f0801d2;
    public static int splashbitmap = 0x7f0801d3;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0b003d;
    public static int react_native_inspector_proxy_port = 0x7f0b003e;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0f0000;
    public static int ic_launcher_round = 0x7f0f0001;
  }

  public static final class string {
    private string() {}

    public static int APPSFLYER_APPID = 0x7f120000;
    public static int APPSFLYER_DEVKEY = 0x7f120001;
    public static int APPTILE_API_ENDPOINT = 0x7f120002;
    public static int APPTILE_APP_FORK = 0x7f120003;
    public static int APPTILE_APP_HOST = 0x7f120004;
    public static int APPTILE_APP_HOST_2 = 0x7f120005;
    public static int APPTILE_UPDATE_ENDPOINT = 0x7f120006;
    public static int APPTILE_URL_SCHEME = 0x7f120007;
    public static int APP_ID = 0x7f120008;
    public static int IS_PREVIEW_APP = 0x7f120009;
    public static int MOENGAGE_APPID = 0x7f12000a;
    public static int MOENGAGE_DATACENTER = 0x7f12000b;
    public static int app_name = 0x7f120029;
    public static int default_web_client_id = 0x7f120083;
    public static int facebook_app_id = 0x7f120094;
    public static int facebook_client_token = 0x7f120095;
    public static int gcm_defaultSenderId = 0x7f120123;
    public static int google_api_key = 0x7f120124;
    public static int google_app_id = 0x7f120125;
    public static int google_crash_reporting_api_key = 0x7f120126;
    public static int google_storage_bucket = 0x7f120127;
    public static int project_id = 0x7f12019e;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f13000a;
    public static int Theme_Transparent = 0x7f1302ee;
  }
}
