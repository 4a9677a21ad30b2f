package com.iot.remodule;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int black = 0x7f060025;

    public static final int purple_200 = 0x7f06028a;

    public static final int purple_500 = 0x7f06028b;

    public static final int purple_700 = 0x7f06028c;

    public static final int teal_200 = 0x7f06029e;

    public static final int teal_700 = 0x7f06029f;

    public static final int white = 0x7f0602a8;
  }

  public static final class drawable {
    private drawable() {}

    public static final int ic_launcher_background = 0x7f0800aa;

    public static final int ic_launcher_foreground = 0x7f0800ac;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0f0004;

    public static final int ic_launcher_round = 0x7f0f0005;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f120042;
  }

  public static final class style {
    private style() {}

    public static final int Theme_Lmsdk = 0x7f13020d;
  }
}
