package clockkit.core.common.anim;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.quanotra.clock.Dashboard.WrappedDrawable;

/**
 * A drawable moved by its animation: each draw applies the animation's transformation at the
 * current animation time, then draws the wrapped drawable.
 */
public class FallingItem extends WrappedDrawable {
    private final Animation animation;
    private final Transformation transformation = new Transformation();

    public FallingItem(Drawable drawable, Animation animation) {
        super(drawable);
        this.animation = animation;
    }

    @Override
    public void draw(Canvas canvas) {
        transformation.clear();
        animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
        canvas.save();
        canvas.concat(transformation.getMatrix());
        getWrapped().draw(canvas);
        canvas.restore();
    }
}
