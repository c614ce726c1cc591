/*
 * Holds references to the views of a panel layout, filled once by a constructor so other code can
 * reach them without lookups. Two constructors serve two layout variants whose slots hold
 * different widget types. Slots that differ are typed as View, and the rest keep their concrete
 * type. Fields are final and never change after construction.
 */
package app.panel;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

public final class PanelBinding {
    /**
     * The top-level RelativeLayout in both variants.
     */
    public final RelativeLayout root;
    public final LinearLayout header;
    public final LinearLayout sectionA;
    public final LinearLayout sectionB;
    public final LinearLayout sectionC;
    public final LinearLayout sectionD;
    public final LinearLayout sectionE;
    /**
     * A Button in the first variant and a LinearLayout in the second; cast to the type of the
     * variant that built this binding before using type-specific methods.
     */
    public final View colorPrimaryButton;
    public final View colorSecondaryButton;
    public final ImageView colorIcon;
    public final LinearLayout colorRow;
    public final ImageView iconA;
    public final ImageView iconB;
    public final ImageView iconC;
    public final ImageView iconD;
    /**
     * RadioButton in the first variant, LinearLayout in the second.
     */
    public final View radioA;
    public final View radioB;
    public final View radioC;
    public final View radioD;
    public final NestedScrollView scrollView;
    /**
     * SeekBar in the first variant, LinearLayout in the second, so a progress call needs a cast
     * that holds only for the first.
     */
    public final View seekA;
    public final View seekB;
    public final View seekC;
    public final View seekD;
    /**
     * The one switch typed as Switch in both variants.
     */
    public final Switch switchMain;
    /**
     * Switch in the first variant; in the second, switchA is a FrameLayout and switchB to switchD
     * are ImageViews.
     */
    public final View switchA;
    public final View switchB;
    public final View switchC;
    public final View switchD;
    /**
     * Labels are TextViews in both variants.
     */
    public final TextView labelA;
    public final TextView labelB;
    public final TextView labelC;
    public final TextView labelD;
    public final TextView labelE;
    public final TextView labelF;
    public final TextView labelG;

    /**
     * Arguments are positional and many share a type, such as the several LinearLayout sections,
     * so swapping two of them still compiles and only misplaces views; callers must keep this
     * exact order.
     */
    public PanelBinding(RelativeLayout root, LinearLayout header, LinearLayout sectionA, LinearLayout sectionB,
            LinearLayout sectionC, LinearLayout sectionD, LinearLayout sectionE, Button colorPrimaryButton,
            Button colorSecondaryButton, ImageView colorIcon, LinearLayout colorRow, ImageView iconA, ImageView iconB,
            ImageView iconC, ImageView iconD, RadioButton radioA, RadioButton radioB, RadioButton radioC,
            RadioButton radioD, NestedScrollView scrollView, SeekBar seekA, SeekBar seekB, SeekBar seekC,
            SeekBar seekD, Switch switchMain, Switch switchA, Switch switchB, Switch switchC, Switch switchD,
            TextView labelA, TextView labelB, TextView labelC, TextView labelD, TextView labelE, TextView labelF,
            TextView labelG) {
        this.root = root;
        this.header = header;
        this.sectionA = sectionA;
        this.sectionB = sectionB;
        this.sectionC = sectionC;
        this.sectionD = sectionD;
        this.sectionE = sectionE;
        this.colorPrimaryButton = colorPrimaryButton;
        this.colorSecondaryButton = colorSecondaryButton;
        this.colorIcon = colorIcon;
        this.colorRow = colorRow;
        this.iconA = iconA;
        this.iconB = iconB;
        this.iconC = iconC;
        this.iconD = iconD;
        this.radioA = radioA;
        this.radioB = radioB;
        this.radioC = radioC;
        this.radioD = radioD;
        this.scrollView = scrollView;
        this.seekA = seekA;
        this.seekB = seekB;
        this.seekC = seekC;
        this.seekD = seekD;
        this.switchMain = switchMain;
        this.switchA = switchA;
        this.switchB = switchB;
        this.switchC = switchC;
        this.switchD = switchD;
        this.labelA = labelA;
        this.labelB = labelB;
        this.labelC = labelC;
        this.labelD = labelD;
        this.labelE = labelE;
        this.labelF = labelF;
        this.labelG = labelG;
    }

    // Second layout variant: the same slots hold views of other widget types.
    public PanelBinding(RelativeLayout root, LinearLayout header, TextView labelA, TextView labelB, TextView labelC,
            LinearLayout sectionA, LinearLayout sectionB, TextView labelD, TextView labelE, LinearLayout sectionC,
            LinearLayout sectionD, LinearLayout sectionE, LinearLayout colorRow, LinearLayout colorPrimaryButton,
            LinearLayout colorSecondaryButton, FrameLayout switchA, ImageView colorIcon, ImageView iconA,
            ImageView iconB, ImageView iconC, LinearLayout radioA, LinearLayout radioB, LinearLayout radioC,
            LinearLayout radioD, LinearLayout seekA, LinearLayout seekB, LinearLayout seekC, ImageView iconD,
            ImageView switchB, ImageView switchC, ImageView switchD, LinearLayout seekD, NestedScrollView scrollView,
            Switch switchMain, TextView labelF, TextView labelG) {
        // Same slots, filled in a different argument order. Java requires each final field to be
        // assigned in every constructor, so a new slot must be added to both constructors.
        this.root = root;
        this.header = header;
        this.labelA = labelA;
        this.labelB = labelB;
        this.labelC = labelC;
        this.sectionA = sectionA;
        this.sectionB = sectionB;
        this.labelD = labelD;
        this.labelE = labelE;
        this.sectionC = sectionC;
        this.sectionD = sectionD;
        this.sectionE = sectionE;
        this.colorRow = colorRow;
        this.colorPrimaryButton = colorPrimaryButton;
        this.colorSecondaryButton = colorSecondaryButton;
        this.switchA = switchA;
        this.colorIcon = colorIcon;
        this.iconA = iconA;
        this.iconB = iconB;
        this.iconC = iconC;
        this.radioA = radioA;
        this.radioB = radioB;
        this.radioC = radioC;
        this.radioD = radioD;
        this.seekA = seekA;
        this.seekB = seekB;
        this.seekC = seekC;
        this.iconD = iconD;
        this.switchB = switchB;
        this.switchC = switchC;
        this.switchD = switchD;
        this.seekD = seekD;
        this.scrollView = scrollView;
        this.switchMain = switchMain;
        this.labelF = labelF;
        this.labelG = labelG;
    }
}
