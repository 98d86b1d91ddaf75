// Stand-in for AppCompat's AppCompatTextView: a plain android.widget.TextView.
package androidx.appcompat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class AppCompatTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)
