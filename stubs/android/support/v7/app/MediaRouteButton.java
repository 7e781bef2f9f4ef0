/*
 * Plain button; opens no route chooser.
 */
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** Stand-in for mediarouter's MediaRouteButton (not served): a plain button that Casty's stand-in joins. */
public class MediaRouteButton extends Button {
    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
