package com.clover.android.sdk;

public final class R {

    private R() {
    }

    public static final class attr {

        public static final int rotateToMerchantDialogTheme = 2130969613;

        private attr() {
        }
    }

    public static final class bool {

        public static final int return_to_merchant_all_caps = 2131034121;

        public static final int return_to_merchant_single_line = 2131034122;

        private bool() {
        }
    }

    public static final class color {

        public static final int background_return_to_merchant = 2131099827;

        public static final int return_to_merchant_text = 2131100698;

        private color() {
        }
    }

    public static final class dimen {

        public static final int return_to_merchant_icon_margin_left = 2131166732;

        public static final int return_to_merchant_instr_text_size = 2131166733;

        public static final int return_to_merchant_title_margin_bottom = 2131166734;

        public static final int return_to_merchant_title_margin_top = 2131166735;

        public static final int return_to_merchant_title_text_size = 2131166736;

        private dimen() {
        }
    }

    public static final class drawable {

        public static final int return_to_merchant = 2131231992;

        public static final int rotate_customer_to_merchant = 2131231993;

        public static final int rotate_merchant_to_customer = 2131231994;

        private drawable() {
        }
    }

    public static final class id {

        public static final int rotateInstructions = 2131364162;

        public static final int instruction = 2131363263;

        public static final int mainLayout = 2131363505;

        public static final int title = 2131364797;

        private id() {
        }
    }

    public static final class layout {

        public static final int return_to_merchant_dialog_fragment = 2131559169;

        public static final int rotate_to_customer_dialog_fragment = 2131559170;

        public static final int rotate_to_merchant_dialog_fragment = 2131559171;

        private layout() {
        }
    }

    public static final class string {

        public static final int backToRegisterDescription = 2132017327;

        public static final int print_label = 2132019453;

        public static final int register_uri = 2132019485;

        public static final int returnToMerchant = 2132019518;

        public static final int returnToMerchantFontFamily = 2132019519;

        public static final int returnToMerchantPaymentSuccessful = 2132019520;

        public static final int returnToMerchantTitle = 2132019521;

        public static final int rotateInstructions = 2132019531;

        public static final int title_activity_account_chooser = 2132019804;

        private string() {
        }
    }

    public static final class style {

        public static final int ReturnToMerchantTitle = 2132083119;

        public static final int DialogThemeNoWindow = 2132082991;

        public static final int ReturnToMerchantInstructions = 2132083118;

        public static final int Instructions = 2132083035;

        public static final int RotateToCustomer = 2132083120;

        public static final int RotateToMerchant = 2132083121;

        private style() {
        }
    }

}
