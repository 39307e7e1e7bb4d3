/*
 * Holds the inputs of a text layout (a TextPaint, a text direction, a break strategy and a
 * hyphenation frequency) as a value whose equality and hashing depend on the running API level. It
 * can be built from PrecomputedText.Params on API 29 and newer, or from the four values directly.
 * equals reads only the attributes whose getters exist on the device, so two instances that differ
 * only in an attribute unreadable there compare equal. The four-value constructor keeps the given
 * TextPaint object itself, so changing that paint later changes equality and the hash.
 */
package app.text;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.date.DateUtils;

public final class TextLayoutParams
{
    public final TextPaint paint;
    public final TextDirectionHeuristic direction;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    @RequiresApi(api = 29)
    public TextLayoutParams(@NonNull PrecomputedText.Params params)
    {
        this.paint = params.getTextPaint();
        this.direction = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    public TextLayoutParams(@NonNull TextPaint paint,
                            @NonNull TextDirectionHeuristic textDir,
                            int breakStrategy, int hyphenationFrequency)
    {
        if(Build.VERSION.SDK_INT >= 29)
            new PrecomputedText.Params.Builder(paint)
                    .setBreakStrategy(breakStrategy)
                    .setHyphenationFrequency(hyphenationFrequency)
                    .setTextDirection(textDir)
                    .build();

        this.paint = paint;
        this.direction = textDir;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    @Override
    public boolean equals(@Nullable Object o)
    {
        // The same instance returns true at once; null or another type fails the instanceof test.
        if ( o == this )
        {
            return true;
        }

        if ( !(o instanceof TextLayoutParams) )
        {
            return false;
        }

        TextLayoutParams other = (TextLayoutParams) o;

        int sdk = Build.VERSION.SDK_INT;

        // Break strategy and hyphenation frequency are compared only from API 23, so two instances
        // that differ in them are still equal below that level.
        if(sdk >= 23)
        {
            if(this.breakStrategy != other.breakStrategy ||
                this.hyphenationFrequency != other.hyphenationFrequency)
                return false;
        }

        TextPaint left = this.paint;
        TextPaint right = other.paint;

        // Each paint attribute is compared only where its getter exists: letter spacing, font
        // features and elegant text height from API 21, the single locale from 17, and the locale
        // list from 24. The typeface comparison allows both sides to be null.
        if(left.getTextSize() == right.getTextSize() &&
                left.getTextScaleX() == right.getTextScaleX() &&
                left.getTextSkewX() == right.getTextSkewX() &&
                (sdk < 21 || (left.getLetterSpacing() == right.getLetterSpacing()
                                && TextUtils.equals(left.getFontFeatureSettings(), right.getFontFeatureSettings())
                                && left.isElegantTextHeight() == right.isElegantTextHeight()
                            )
                ) &&
                (left.getFlags() == right.getFlags()) &&
                (
                        sdk >= 24 ? left.getTextLocales().equals(right.getTextLocales()) :
                            sdk < 17 || left.getTextLocale().equals(right.getTextLocale())
                ) &&
                (left.getTypeface() == null ? right.getTypeface() == null :
                        left.getTypeface().equals(right.getTypeface())
                )
        )
        {
            // Direction is compared by identity and only from API 18; for example, two instances
            // that differ only in direction are equal on API 17.
            return sdk < 18 || this.direction == other.direction;
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // Every branch hashes text size, scale, skew, flags, typeface, direction, break strategy
        // and hyphenation frequency; the higher levels add a locale, letter spacing and elegant
        // text height.
        int sdk = Build.VERSION.SDK_INT;

        //noinspection ConstantConditions
        if(sdk >= 24)
        {
            // From API 24 the locale list is hashed instead of the single locale, matching the
            // locale check in equals.
            return DateUtils.hash(paint.getTextSize(), paint.getTextScaleX(), paint.getTextSkewX(),
                    paint.getLetterSpacing(), paint.getFlags(), paint.getTextLocales(),
                    paint.getTypeface(), paint.isElegantTextHeight(),
                    direction, breakStrategy, hyphenationFrequency);
        }
        else if(sdk >= 21)
        {
            return DateUtils.hash(paint.getTextSize(), paint.getTextScaleX(), paint.getTextSkewX(),
                    paint.getLetterSpacing(), paint.getFlags(), paint.getTextLocale(),
                    paint.getTypeface(), paint.isElegantTextHeight(),
                    direction, breakStrategy, hyphenationFrequency);
        }
        else if(sdk >= 18)
        {
            return DateUtils.hash(paint.getTextSize(), paint.getTextScaleX(), paint.getTextSkewX(),
                    paint.getFlags(), paint.getTextLocale(),
                    paint.getTypeface(),
                    direction, breakStrategy, hyphenationFrequency);
        }
        else if(sdk >= 17)
        {
            return DateUtils.hash(paint.getTextSize(), paint.getTextScaleX(), paint.getTextSkewX(),
                    paint.getFlags(), paint.getTextLocale(),
                    paint.getTypeface(),
                    direction, breakStrategy, hyphenationFrequency);
        }
        else
        {
            // Below API 17 no locale is hashed, because getTextLocale is not read at that level.
            return DateUtils.hash(paint.getTextSize(), paint.getTextScaleX(), paint.getTextSkewX(),
                    paint.getFlags(), paint.getTypeface(),
                    direction, breakStrategy, hyphenationFrequency);
        }
    }

    @Override
    public String toString()
    {
        // The output looks like {textSize=14.0, textScaleX=1.0, textSkewX=0.0, ...}; attributes
        // whose getters are newer than the device are left out.
        StringBuilder builder = new StringBuilder("{");
        builder.append("textSize=").append(paint.getTextSize());
        builder.append(", textScaleX=").append(paint.getTextScaleX());
        builder.append(", textSkewX=").append(paint.getTextSkewX());

        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 21)
        {
            builder.append(", letterSpacing=").append(paint.getLetterSpacing());
            builder.append(", elegantTextHeight=").append(paint.isElegantTextHeight());
        }

        if (sdk >= 24)
            builder.append(", textLocale=").append(paint.getTextLocales());
        else if(sdk >= 17)
            builder.append(", textLocale=").append(paint.getTextLocale());

        builder.append(", typeface=").append(paint.getTypeface());

        // Font variation settings appear only in this string, from API 26; equals and hashCode do
        // not read them.
        if (sdk >= 26)
            builder.append(", variationSettings=").append(paint.getFontVariationSettings());

        builder.append(", textDir=").append(direction);
        builder.append(", breakStrategy=").append(breakStrategy);
        builder.append(", hyphenationFrequency=").append(hyphenationFrequency);
        builder.append("}");

        return builder.toString();
    }
}
