// Stand-in for AppCompatTextView: a plain android.widget.TextView.
package l

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class z_2(context: Context, attrs: AttributeSet?) : TextView(context, attrs)
