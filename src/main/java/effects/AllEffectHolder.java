/*
 * Builds the ordered list of effects offered to the user and fills a horizontal menu with one
 * tappable icon per effect. A tap highlights the icon and reports the effect to the Context, which
 * must implement ChangeFilterCallback. The currently highlighted icon is kept in one field shared
 * by every icon's listener, so at most one icon is highlighted at a time. destroy releases the
 * filter of every effect in the list.
 */
package effects;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.ChangeFilterCallback;
import com.drasarex.cartoonphotoeditor.ProPrompt;
import com.drasarex.cartoonphotoeditor.R;
import com.drasarex.cartoonphotoeditor.RotateImageView;

import java.util.ArrayList;

public class AllEffectHolder {
    /**
     * Insertion order here is the order in which icons appear, because populateEffectView walks
     * this list from index 0.
     */
    ArrayList<MyEffect> effects = new ArrayList<MyEffect>();
    /**
     * Null when no effect is chosen; read and replaced by every icon's click listener.
     */
    RotateImageView selected = null;
    ChangeFilterCallback activity;
    private LayoutInflater mInflater;
    private static AllEffectHolder holder = null;

    public AllEffectHolder(Context activity, boolean live) {
        effects.add(new LivelyEffect(activity));
        effects.add(new ColoredSketchEffect(activity));
        effects.add(new CartoonEdgeEffect(activity));
        effects.add(new CrosshatchEffect(activity));

        effects.add(new FourCartoonEffect(activity));
        effects.add(new ColoredCrosshatchEffect(activity));
        effects.add(new InkEffect(activity));
        effects.add(new BlackboardEffect(activity));

        effects.add(new FourCartoonEffect2(activity));
        effects.add(new OldPaperEffect(activity));
        effects.add(new PaintEffect(activity));
        effects.add(new WaterColorEffect(activity));

        effects.add(new CoalEffect(activity));
        effects.add(new ComicsEffect(activity));
        effects.add(new CartoonEffect());

        effects.add(new PosterEffect(activity));
        effects.add(new StampEffect(activity));
        effects.add(new GrungeEffect1(activity));
        effects.add(new GrungeEffect2(activity));

        effects.add(new CanvasEffect1(activity));
        effects.add(new NoirEffect(activity));

        // The oil effect is offered only when live is false.
        if (!live)
            effects.add(new OilEffect(activity));

        effects.add(new PopEffect());

        // The pro package gets six extra effects; any other package gets one "more" entry instead,
        // whose tap opens the pro prompt rather than a filter.
        if (isPro(activity)) {
            effects.add(new ToonEffect(activity));
            effects.add(new ColPencilEffect(activity));
            effects.add(new SubtleSketchEffect(activity));
            effects.add(new CanvasEffect2(activity));
            effects.add(new TintEffect());
            effects.add(new AmericanEffect(activity));
        } else
            effects.add(new MoreEffect(activity));

        // The cast throws ClassCastException if the Context does not implement
        // ChangeFilterCallback, and it runs after every effect and its filter has already been
        // built.
        this.activity = (ChangeFilterCallback) activity;
        mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private boolean isPro(Context context) {
        String packagename = context.getApplicationContext().getPackageName();
        // Only this exact package name counts as pro.
        return packagename.equals("com.drasarex.cartoonphotoeditorpro");

    }

    public void populateEffectView(
            LinearLayout holder) {
        MyEffect effect;
        for (int i = 0; i < effects.size(); i++) {
            effect = effects.get(i);
            this.addMenuItem(holder, effect);
        }
    }

    public void addMenuItem(
            LinearLayout holder, final MyEffect effect) {

        // Inflated with attachToRoot false, so the item is not in the layout until addView below
        // attaches it.
        View itemView = this.mInflater.inflate(R.layout.action_layout, holder,
                false);
        final RotateImageView menuImage = (RotateImageView) itemView.findViewById(R.id.menuImage);
        menuImage.setImageResource(effect.getDrawableid());
        menuImage.setClickable(true);
        menuImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // The "more" entry never changes the selection or the filter.
                if (effect.getName().equals("more"))
                    ProPrompt.proClick(view.getContext());
                else {
                    // The old highlight is cleared before either branch, so tapping a second icon
                    // leaves only the new one highlighted.
                    if (selected != null)
                        selected.setBackgroundColor(Color.BLACK);

                    // Tapping the highlighted icon again turns it off: its background is already
                    // black, NoEffect is reported and selection becomes null. Tapping icon A then
                    // B reports A, then B, with only B highlighted.
                    if (selected == view) {
                        activity.filterChanged(new NoEffect());
                        selected = null;
                    } else {
                        activity.filterChanged(effect);
                        selected = (RotateImageView) view;
                        view.setBackgroundColor(0xffd9eb10);
                    }
                }
            }
        });
        // Passing the current child count as the index appends the item after all existing
        // children.
        holder.addView(itemView, holder.getChildCount());

    }

    public void destroy() {
        MyEffect effect;
        for (int i = 0; i < effects.size(); i++) {
            effect = effects.get(i);
            // Calls destroy on the filter each effect holds at this moment.
            effect.getFilter().destroy();

        }
    }
}
