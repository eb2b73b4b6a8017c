/*
 * A fragment screen that collects an account and a verification code and passes them, together
 * with the stored email, to a VerifyCodeController. onCreateView inflates the layout, looks up the
 * buttons, wires the handlers and starts a 60-second resend lock, then builds the CodeInputHelper,
 * which onStart starts. setListener and setEmail should be called before the view is used, because
 * every handler reads those fields. The back key and the exit button both dismiss through the
 * controller and cancel the countdown, and onDestroy cancels it as well.
 */
package com.branefen.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrora.android.sdk.R;

public class BindEmailFragment extends BaseFragment {

    private View rootView = null;

    private CodeInputHelper inputHelper = null;

    private TextView submitButton = null;
    private TextView resendCodeButton = null;
    private String email = "";
    private VerifyCodeController listener = null;
    private CountDownTimer countDownTimer = null;

    /**
     * Needs findViews to have run first, since it dereferences both button fields.
     */
    private void bindEvents() {
        // The root view must be focusable and focused to receive key events, or the back-key
        // listener below never fires.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of BACK is consumed; any other key or action returns false and
                // passes on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        listener.dismiss();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        rootView.findViewById(R.id.ib_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.dismiss();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = inputHelper.getAccount();
                String code = inputHelper.getCode();
                // An empty account or code makes the click do nothing.
                if (!"".equals(account) && !"".equals(code)) {
                    listener.submit(email, account, code);
                }
            }
        });

        // The resend lock starts as soon as the view is built, so the first code is treated as
        // already sent.
        startCountdown(60);

        resendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a resend, the button is locked for another 60 seconds. The timer reference
                // is replaced without cancelling, which is harmless here because the button is
                // disabled until the previous timer has finished.
                listener.sendCode(email, 2);
                startCountdown(60);
            }
        });
    }

    /**
     * Disables the resend button and counts down once per second, then re-enables it. For example,
     * 60 gives a 60000 ms timer, and a tick with 42500 ms left shows "42s" because integer
     * division truncates. The timer is kept in a field so that exit and destroy can cancel it.
     */
    private void startCountdown(long seconds) {
        resendCodeButton.setEnabled(false);
        resendCodeButton
            .setBackgroundResource(R.drawable.hw_button_send_bg_unclickable);

        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                resendCodeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                resendCodeButton.setText(getActivity().getString(R.string.hw_inputBox_resendCode));
                resendCodeButton.setEnabled(true);
                resendCodeButton.setBackgroundResource(R.drawable.hw_button_send_bg_selector);
            }
        }.start();
    }

    private void findViews() {
        submitButton = rootView.findViewById(R.id.tv_submit);
        resendCodeButton = rootView.findViewById(R.id.tv_code_resend);
    }

    /**
     * Returns false. The back key is dealt with by the key listener set in bindEvents.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is attached by the fragment manager
        // once it is returned.
        rootView = inflater.inflate(R.layout.hw_fragment_bindemail_bind, container, false);
        findViews();
        bindEvents();
        // Created after bindEvents, which works because the handlers only read inputHelper when
        // clicked.
        inputHelper = new CodeInputHelper(getActivity(), rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        inputHelper.start();
    }

    public void setListener(VerifyCodeController listener) {
        this.listener = listener;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from later touching the button and activity after the fragment
        // is gone.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }
}
