package com.zendevia.ads.player;

public final class R {
  private R() {}

  public static final class id {
    private id() {}

    public static int ad_badge = 0x7f0a0055;
    public static int btn_play_pause = 0x7f0a0098;
    public static int container = 0x7f0a00e8;
    public static int cta_button = 0x7f0a00f5;
    public static int pip_aware_container = 0x7f0a02be;
    public static int pollView = 0x7f0a02c5;
    public static int previous_next_video_layout = 0x7f0a02cc;
    public static int productCardsView = 0x7f0a02cd;
    public static int questionView = 0x7f0a02d6;
    public static int shopping_overlay = 0x7f0a0321;
    public static int subtitleView = 0x7f0a035f;
    public static int title_bar = 0x7f0a0397;
    public static int video_player_view = 0x7f0a03e8;
  }

  public static final class layout {
    private layout() {}

    public static int fw_ads_player__fwai_fragment = 0x7f0d003e;
    public static int fw_ads_player__ima_fragment = 0x7f0d003f;
  }
}
