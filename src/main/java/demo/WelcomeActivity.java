/*
 * Inflates the welcome layout in onCreate and ends itself when btn_opengame is clicked.
 * MainActivity starts it at launch, as AppStartTest checks through the next started activity.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.telrorix.xiaoji2.mi.R;

// 欢迎界面，点击按钮后关闭，显示下面的游戏
public class WelcomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        findViewById(R.id.btn_opengame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
