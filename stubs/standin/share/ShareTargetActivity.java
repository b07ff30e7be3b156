package standin.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.eltetec.utils.StringValue;
import com.eltetec.utils.share.ShareTarget;

/**
 * Stand-in for the app's in-app share targets (chat, zone, freetip), modules that are not in this code:
 * a plain screen titled with its ShareTarget's label that shows the content it received.
 */
public class ShareTargetActivity extends Activity {
    public static final String TARGET = "target";
    public static final String TYPE = "type";
    public static final String CONTENT = "content";
    public static final String IMG = "img";
    public static final String PATHS = "paths";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ShareTarget target = (ShareTarget) intent.getSerializableExtra(TARGET);
        try {
            setTitle(ShareTarget.class.getField(target.name()).getAnnotation(StringValue.class).value());
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
        String[] paths = intent.getStringArrayExtra(PATHS);
        StringBuilder text = new StringBuilder();
        for (String s : new String[]{intent.getStringExtra(TYPE), intent.getStringExtra(Intent.EXTRA_SUBJECT),
                intent.getStringExtra(Intent.EXTRA_TEXT), intent.getStringExtra(CONTENT),
                paths == null ? null : TextUtils.join("\n", paths)}) {
            if (s != null) {
                text.append(s).append('\n');
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
