package prilenix.hzy.app.chatroom;

import android.os.Bundle;
import hzy.app.networklibrary.base.BaseActivity;
import prilenix.hzy.app.R;

/** A plain screen the dialog tests open their dialogs from. */
public class DialogsTestActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }
}
