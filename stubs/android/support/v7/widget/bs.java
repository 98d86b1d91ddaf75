// Stand-in for the obfuscated support library's AppCompatTextView: a plain android.widget.TextView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class bs extends TextView {
    public bs(Context context) {
        super(context);
    }

    public bs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public bs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
