/*
 * Shows a centered confirm dialog with cancel and confirm buttons and a seconds countdown that
 * confirms on its own when it reaches zero. A caller chains build(), setLastTouchScreenTime for
 * the starting count and setReqResultListener, then shows the fragment. onCreateView inflates the
 * layout and wires the buttons, onStart sizes the window and starts the countdown on timeHandler,
 * and each tick reposts itself a second later. Each button and the timeout dismiss the dialog and
 * then report CONFIRM or CANCEL to the listener; onDismiss stops any further ticks.
 */
package com.sky.kotlin.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sky.fly.viewbackgroundlib.view.BLTextView;
import com.sky.kotlin.common.R;
import com.sky.kotlin.common.listener.ReqResultListener;
import com.sky.kotlin.common.utils.MCommonAppUtils;
import com.sky.kotlin.common.utils.MCommonSizeUtils;

public class MCommonConfirmFragmentDialog extends DialogFragment {

    /**
     * Result codes passed as the first argument of reqResult; the second argument is always an
     * empty string here.
     */
    public static  String CONFIRM ="confirm";
    public static  String CANCEL ="cancel";

    private Dialog mDialog;
    private Window mWindow;

    View dialogView;

    private BLTextView cancelBtnView; //取消按钮
    private BLTextView confirmBtnView; //确定按钮
    private TextView timerTv; //倒计时秒数

    private ReqResultListener reqResultListener;

    /**
     * Seconds left on the countdown, set by setLastTouchScreenTime; with the default 0 the first
     * tick dismisses and confirms.
     */
    private long diffTimer = 0; //timer计时器
    /**
     * Cleared in onDismiss so a tick already queued cannot post the next one.
     */
    private boolean isExecuteTimer = true; //判断是否继续执行timer

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is not shown as a dialog; window setup is then
        // skipped here, and onStart skips sizing and the countdown.
        mDialog = getDialog();
        if (null != mDialog) {
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mWindow = mDialog.getWindow();
            mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialogView = inflater.inflate(R.layout.moudle_common_confirm_dialog_layout,container);

        initView();

        initListener();
        return dialogView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDialog != null && mWindow != null) {
            WindowManager wm = getActivity().getWindowManager();
            WindowManager.LayoutParams params = mWindow.getAttributes();
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            params.gravity = Gravity.CENTER;
            // A result of 1 from judgeScreenSize gets a fixed 450dp width; any other result gets
            // 80% of the screen width, e.g. 1080px wide gives 864px.
            if(MCommonAppUtils.INSTANCE.judgeScreenSize(getContext()) == 1){
                params.width = MCommonSizeUtils.INSTANCE.dp2px(450, getContext());
            }else{
                params.width = (int) (outMetrics.widthPixels * 0.8);
            }
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mWindow.setAttributes(params);
            // The first tick runs after one second, so the first number shown is diffTimer itself.
            // A tick still pending from an earlier start is dropped, so only one chain runs.
            timeHandler.removeCallbacks(updateTimeThread);
            timeHandler.postDelayed(updateTimeThread, 1000);
        }
    }

    /*
    * 初始化控件
    * */
    private void initView(){
        cancelBtnView = dialogView.findViewById(R.id.module_common_cancelTv);
        confirmBtnView = dialogView.findViewById(R.id.module_common_confirmTv);

        timerTv = dialogView.findViewById(R.id.module_common_timerTv);
    }

    Handler timeHandler = new Handler();

    Runnable updateTimeThread = new Runnable() {
        @Override
        public void run() {
            try {

                // Trace with diffTimer 3: ticks show 3s, 2s and 1s a second apart, then the fourth
                // tick finds 0, dismisses and reports CONFIRM, about four seconds after onStart.
                if (diffTimer <= 0) {
                    dismissAllowingStateLoss();
                    if(reqResultListener!=null){
                        reqResultListener.reqResult(CONFIRM,"");
                    }
                } else {
                    if(getActivity()!=null){
                        // The text update, the decrement and the repost run together on the UI
                        // thread, so the number shown and the count stay in step; with no activity
                        // nothing is reposted and the countdown stops.
                        getActivity().runOnUiThread(() -> {
                            timerTv.setText(diffTimer + "s");
                            diffTimer--;
                            if (isExecuteTimer) {
                                timeHandler.postDelayed(updateTimeThread, 1000);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            // Set before removing callbacks because removeCallbacks cannot reach a tick already
            // handed to runOnUiThread, which would otherwise repost.
            isExecuteTimer = false;
            timeHandler.removeCallbacks(updateTimeThread);
            updateTimeThread = null;
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDismiss(dialog);
    }

    /*
    * 初始化监听器
    * */
    private void initListener(){

        cancelBtnView.setOnClickListener(view -> {
            // Stops the countdown before dismissing so it cannot report CONFIRM after this CANCEL.
            timeHandler.removeCallbacks(updateTimeThread);
            updateTimeThread = null;
            dismiss();
            if(reqResultListener!=null){
                reqResultListener.reqResult(CANCEL,"");
            }
        });

        confirmBtnView.setOnClickListener(view -> {
            // The countdown is not stopped here; onDismiss does that as part of dismiss.
            dismiss();
            if(reqResultListener!=null){
                reqResultListener.reqResult(CONFIRM,"");
            }
        });
    }

    public MCommonConfirmFragmentDialog setReqResultListener(ReqResultListener reqResultListener){
        this.reqResultListener = reqResultListener;
        return this;
    }

    /**
     * The value is the number of seconds to count down from before auto-confirming.
     */
    public MCommonConfirmFragmentDialog setLastTouchScreenTime(long timer){
        this.diffTimer = timer;
        return this;
    }

    public static MCommonConfirmFragmentDialog build(){
        return new MCommonConfirmFragmentDialog();
    }
}
