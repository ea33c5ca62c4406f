/*
 * Shows a Tip taken from the intent on top of the screen and closes on the first tap anywhere or
 * on Back. The tip adds its own view into the container during setup. A tap runs the tip's attach
 * step with this activity and then finishes with a fade. Back finishes the same way but skips
 * attach. Both ways return RESULT_OK.
 */
package com.dortavel.decoration.homepage.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.homepage.tip.Tip;

public class TipAActivity extends BaseCommonActivity {
    private Tip tipAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_tip_popupwindow);
        // Null when the "TIP_ACTION" extra is missing. The screen then shows only the bare layout,
        // and a tap just closes it.
        tipAction = getIntent().getParcelableExtra("TIP_ACTION");
        initView();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    private void initView() {
        FrameLayout containerView = (FrameLayout) findViewById(R.id.fl_container);
        // The listener is set on the root content view, so a tap anywhere on the screen counts.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipAction != null) {
                    tipAction.attach(TipAActivity.this);
                }
                setResult(RESULT_OK);
                finish();
                // Called right after finish so the fade replaces the default exit animation.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        if (tipAction != null) {
            tipAction.addTo(containerView);
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK like a tap but does not call attach on the tip.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
