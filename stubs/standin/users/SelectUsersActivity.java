package standin.users;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the contacts picker, which is not in this code: the users given (extra "users") are
 * shown checked as ids in a text box; "确定" returns the ids in the box as the extra "users".
 */
public class SelectUsersActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText users = new EditText(this);
        String[] checked = getIntent().getStringArrayExtra("users");
        users.setText(checked == null ? "" : TextUtils.join(",", checked));
        users.setHint("user ids, comma separated");
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            String text = users.getText().toString().trim();
            setResult(RESULT_OK, new Intent().putExtra("users", text.isEmpty() ? new String[0] : text.split("\\s*,\\s*")));
            finish();
        });
        layout.addView(users);
        layout.addView(ok);
        setContentView(layout);
    }
}
