package com.quavifen.circlemenu;

public final class R {
    public static final class attr {
        /** Background of the circle
         */
        public static final int circleBackground = 0x7f010000;
        /** First child view's position on the circle
         */
        public static final int firstChildPosition = 0x7f010001;
        /** Set true if circle should rotate with finger while scrolling
         */
        public static final int isRotating = 0x7f010003;
        public static final int rotateToCenter = 0x7f010002;
        public static final int name = 0x7f010004;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f02008a;
    }
    public static final class id {
        public static final int main_circle_layout = 0x7f080046;
        /** East position on the main circle
         */
        public static final int East = 0x7f080000;
        /** South position on the main circle
         */
        public static final int South = 0x7f080001;
        /** West position on the main circle
         */
        public static final int West = 0x7f080002;
        /** North position on the main circle
         */
        public static final int North = 0x7f080003;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030004;
    }
    public static final class string {
        public static final int start_app = 0x7f0600a3;
        public static final int app_name = 0x7f060053;
        public static final int hello_world = 0x7f06009f;
        public static final int google = 0x7f0600a0;
        public static final int wordpress = 0x7f0600a1;
        public static final int myspace = 0x7f0600a2;
        public static final int linkedin = 0x7f060031;
        public static final int facebook = 0x7f060025;
        public static final int twitter = 0x7f060026;
    }
    public static final class style {
        /** Default theme. Override this in your application theme or an activity theme.
         */
        public static final int AppBaseTheme = 0x7f070001;
        /** Application theme. 
         All customizations that are NOT specific to a particular API-level can go here. 
         */
        public static final int AppTheme = 0x7f070000;
    }
    public static final class styleable {
        public static final int[] Circle = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003 };
        public static final int Circle_circleBackground = 0;
        public static final int Circle_firstChildPosition = 1;
        public static final int Circle_rotateToCenter = 2;
        public static final int Circle_isRotating = 3;
        public static final int[] CircleImageView = { 0x7f010004 };
        public static final int CircleImageView_name = 0;
    }
}
