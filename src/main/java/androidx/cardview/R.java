package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int cardBackgroundColor = 0x7f0400ad;
    public static final int cardCornerRadius = 0x7f0400ae;
    public static final int cardElevation = 0x7f0400af;
    public static final int cardMaxElevation = 0x7f0400b1;
    public static final int cardPreventCornerOverlap = 0x7f0400b2;
    public static final int cardUseCompatPadding = 0x7f0400b3;
    public static final int cardViewStyle = 0x7f0400b4;
    public static final int contentPadding = 0x7f04012f;
    public static final int contentPaddingBottom = 0x7f040130;
    public static final int contentPaddingLeft = 0x7f040132;
    public static final int contentPaddingRight = 0x7f040133;
    public static final int contentPaddingTop = 0x7f040135;

    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 0x7f060054;
    public static final int cardview_light_background = 0x7f060055;
    public static final int cardview_shadow_end_color = 0x7f060056;
    public static final int cardview_shadow_start_color = 0x7f060057;

    private color() {}
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 0x7f070081;
    public static final int cardview_default_elevation = 0x7f070082;
    public static final int cardview_default_radius = 0x7f070083;

    private dimen() {}
  }

  public static final class style {
    public static final int Base_CardView = 0x7f130030;
    public static final int CardView = 0x7f130106;
    public static final int CardView_Dark = 0x7f130107;
    public static final int CardView_Light = 0x7f130108;

    private style() {}
  }

  public static final class styleable {
    public static final int CardView_android_minHeight = 0x00000001;
    public static final int CardView_android_minWidth = 0x00000000;
    public static final int CardView_cardBackgroundColor = 0x00000002;
    public static final int CardView_cardCornerRadius = 0x00000003;
    public static final int CardView_cardElevation = 0x00000004;
    public static final int CardView_cardMaxElevation = 0x00000005;
    public static final int CardView_cardPreventCornerOverlap = 0x00000006;
    public static final int CardView_cardUseCompatPadding = 0x00000007;
    public static final int CardView_contentPadding = 0x00000008;
    public static final int CardView_contentPaddingBottom = 0x00000009;
    public static final int CardView_contentPaddingLeft = 0x0000000a;
    public static final int CardView_contentPaddingRight = 0x0000000b;
    public static final int CardView_contentPaddingTop = 0x0000000c;
    public static final int[] CardView =
        new int[] {
          0x0101013f, // attr@16843071
          0x01010140, // attr@16843072
          0x7f0400ad, // attr@2130968749
          0x7f0400ae, // attr@2130968750
          0x7f0400af, // attr@2130968751
          0x7f0400b1, // attr@2130968753
          0x7f0400b2, // attr@2130968754
          0x7f0400b3, // attr@2130968755
          0x7f04012f, // attr@2130968879
          0x7f040130, // attr@2130968880
          0x7f040132, // attr@2130968882
          0x7f040133, // attr@2130968883
          0x7f040135, // attr@2130968885
        };

    private styleable() {}
  }
}
