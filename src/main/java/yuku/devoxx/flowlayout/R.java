package yuku.devoxx.flowlayout;

public final class R {
    private R() {
        // no one needs to instantiate me. This is a holder class only.
    }

    public static final class attr {
        private attr() {
        }

        public static final int horizontalSpacing = 0x7f04017c;
        public static final int layout_breakLine = 0x7f0401cc;
        public static final int layout_spacing = 0x7f0401dc;
        public static final int verticalSpacing = 0x7f04036a;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FlowLayout = {
                0x7f04017c, 0x7f0401a3, 0x7f0401e1, 0x7f04036a
        };
        public static final int FlowLayout_horizontalSpacing = 0;
        public static final int FlowLayout_itemSpacing = 1;
        public static final int FlowLayout_lineSpacing = 2;
        public static final int FlowLayout_verticalSpacing = 3;
        public static final int[] FlowLayout_LayoutParams = {
                0x7f0401cc, 0x7f0401dc
        };
        public static final int FlowLayout_LayoutParams_layout_breakLine = 0;
        public static final int FlowLayout_LayoutParams_layout_spacing = 1;
    }
}
