package com.app.naijaloving.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.app.naijaloving.R;

public class Utils {

    // loading dialog for the list screens; the caller shows it and dismisses it when the data is in
    public static Dialog LoadingSpinner(Context mContext) {
        Dialog pd = new Dialog(mContext);
        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pd.setContentView(R.layout.loading_spinner);
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        return pd;
    }
}
