/*
 * Stand-in, written for this project, for EmojiconTextView of the SuperNova-Emoji library,
 * which can't be had here. A text view that shows text containing emoji; the emoji are drawn
 * by the system emoji font, as no bundled emoji images exist here.
 */
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiconTextView extends AppCompatTextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Chooses between bundled emoji images and the system emoji font. No bundled images exist
     * here, so the system font draws emoji either way and this has no effect.
     */
    public void setUseSystemDefault(boolean useSystemDefault) {
    }
}
