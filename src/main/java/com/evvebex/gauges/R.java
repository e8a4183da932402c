package com.evvebex.gauges;

public final class R
{
  private R() {}

  public static final class attr
  {
    public static final int angleStart = 2130903086;
    public static final int angleSweep = 2130903087;
    public static final int bottom = 2130903119;
    public static final int fillArea = 2130903320;
    public static final int fillMode = 2130903321;
    public static final int haloSize = 2130903359;
    public static final int left = 2130903472;
    public static final int maxHeight = 2130903499;
    public static final int maxWidth = 2130903502;
    public static final int notches = 2130903543;
    public static final int notchesColor = 2130903544;
    public static final int notchesColors = 2130903545;
    public static final int notchesColorsMode = 2130903546;
    public static final int notchesLength = 2130903547;
    public static final int notchesPosition = 2130903548;
    public static final int notchesSize = 2130903549;
    public static final int orientation = 2130903558;
    public static final int pathTouchable = 2130903574;
    public static final int pointerColor = 2130903583;
    public static final int pointerColors = 2130903584;
    public static final int pointerColorsMode = 2130903585;
    public static final int pointerRadius = 2130903586;
    public static final int pointerSelectMode = 2130903587;
    public static final int progressColor = 2130903600;
    public static final int progressColors = 2130903601;
    public static final int progressColorsMode = 2130903602;
    public static final int progressSize = 2130903603;
    public static final int right = 2130903615;
    public static final int roundedLine = 2130903619;
    public static final int snapToNotches = 2130903648;
    public static final int strokeColor = 2130903666;
    public static final int strokeColors = 2130903667;
    public static final int strokeColorsMode = 2130903668;
    public static final int strokeSize = 2130903669;
    public static final int textAlign = 2130903713;
    public static final int textColor = 2130903736;
    public static final int textColors = 2130903739;
    public static final int textColorsMode = 2130903740;
    public static final int textPosition = 2130903744;
    public static final int textSize = 2130903745;
    public static final int textTokens = 2130903747;
    public static final int textUnbend = 2130903748;
    public static final int top = 2130903776;
    public static final int value = 2130903792;

    private attr() {}
  }
  
  public static final class id
  {
    public static final int both = 2131230833;
    public static final int center = 2131230868;
    public static final int custom = 2131230897;
    public static final int draw = 2131230927;
    public static final int gradient = 2131230968;
    public static final int horizontal = 2131230981;
    public static final int inside = 2131231008;
    public static final int left = 2131231018;
    public static final int middle = 2131231047;
    public static final int nearest = 2131231073;
    public static final int none = 2131231075;
    public static final int outside = 2131231084;
    public static final int over = 2131231085;
    public static final int right = 2131231123;
    public static final int solid = 2131231186;
    public static final int stretch = 2131231206;
    public static final int vertical = 2131231299;

    private id() {}
  }
  
  public static final class styleable
  {
    public static final int ScGauges_angleStart = 0;
    public static final int ScGauges_angleSweep = 1;
    public static final int ScGauges_bottom = 2;
    public static final int ScGauges_fillArea = 3;
    public static final int ScGauges_fillMode = 4;
    public static final int ScGauges_haloSize = 5;
    public static final int ScGauges_left = 6;
    public static final int ScGauges_maxHeight = 7;
    public static final int ScGauges_maxWidth = 8;
    public static final int ScGauges_notches = 9;
    public static final int ScGauges_notchesColor = 10;
    public static final int ScGauges_notchesColors = 11;
    public static final int ScGauges_notchesColorsMode = 12;
    public static final int ScGauges_notchesLength = 13;
    public static final int ScGauges_notchesPosition = 14;
    public static final int ScGauges_notchesSize = 15;
    public static final int ScGauges_orientation = 16;
    public static final int ScGauges_pathTouchable = 17;
    public static final int ScGauges_pointerColor = 18;
    public static final int ScGauges_pointerColors = 19;
    public static final int ScGauges_pointerColorsMode = 20;
    public static final int ScGauges_pointerRadius = 21;
    public static final int ScGauges_pointerSelectMode = 22;
    public static final int ScGauges_progressColor = 23;
    public static final int ScGauges_progressColors = 24;
    public static final int ScGauges_progressColorsMode = 25;
    public static final int ScGauges_progressSize = 26;
    public static final int ScGauges_right = 27;
    public static final int ScGauges_roundedLine = 28;
    public static final int ScGauges_snapToNotches = 29;
    public static final int ScGauges_strokeColor = 30;
    public static final int ScGauges_strokeColors = 31;
    public static final int ScGauges_strokeColorsMode = 32;
    public static final int ScGauges_strokeSize = 33;
    public static final int ScGauges_textAlign = 34;
    public static final int ScGauges_textColor = 35;
    public static final int ScGauges_textColors = 36;
    public static final int ScGauges_textColorsMode = 37;
    public static final int ScGauges_textPosition = 38;
    public static final int ScGauges_textSize = 39;
    public static final int ScGauges_textTokens = 40;
    public static final int ScGauges_textUnbend = 41;
    public static final int ScGauges_top = 42;
    public static final int ScGauges_value = 43;
    public static final int[] ScGauges = { 2130903086, 2130903087, 2130903119, 2130903320, 2130903321, 2130903359, 2130903472, 2130903499, 2130903502, 2130903543, 2130903544, 2130903545, 2130903546, 2130903547, 2130903548, 2130903549, 2130903558, 2130903574, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587, 2130903600, 2130903601, 2130903602, 2130903603, 2130903615, 2130903619, 2130903648, 2130903666, 2130903667, 2130903668, 2130903669, 2130903713, 2130903736, 2130903739, 2130903740, 2130903744, 2130903745, 2130903747, 2130903748, 2130903776, 2130903792 };

    private styleable() {}
  }
}
