/*
 * Function selected by kind. Kind 0 fades a CapsuleOverlay's toolbar and scroll view as a progress
 * value grows. Any other kind turns a size string into a Float: a scale relative to the theme's
 * default height or, for looping themes, a whole frame count.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class ViewAnimator implements Function1 {

    public final int kind;

    public final Object target;

    /**
     * Multiplier: it caps the scroll-view alpha in kind 0 and scales the dp size otherwise.
     */
    public final float amount;

    public ViewAnimator(Object target, float amount, int kind) {
        this.kind = kind;
        this.target = target;
        this.amount = amount;
    }

    @Override
    public final Object invoke(Object arg) {

        int mode = this.kind;

        float extra = this.amount;

        Object data = this.target;

        int count;

        switch (mode) {

            case 0:

                CapsuleOverlay panel = (CapsuleOverlay) data;

                float progress = (Float) arg;

                // The toolbar is gone once progress reaches 0.4; progress 0.2 gives alpha 0.5, and
                // clamping keeps negative progress at 1.
                panel.toolbar.setAlpha(

                        MathUtils.clamp(
                                1.0f - (progress / 0.4f),
                                0.0f,
                                1.0f
                        )
                );

                // The scroll view fades faster, reaching 0 at 0.3, and its result is scaled by
                // amount; progress 0.15 with amount 0.8 gives 0.4.
                panel.scrollView.setAlpha(

                        MathUtils.clamp(
                                1.0f - (progress / 0.3f),
                                0.0f,
                                1.0f
                        ) * extra
                );

                return Unit.INSTANCE;

            default:

                String size = (String) data;

                PetTheme theme = (PetTheme) arg;

                FloatRect spec = theme.defaultSpec;

                boolean loop = theme.loop;

                Float num =
                        CustomTiltParser.parseCustomTilt(size);

                // A custom numeric size bypasses the presets, and the frame count never drops
                // below 1. With value 48, amount 2 and height 32, looping returns 3 frames and
                // non-looping returns 3.0.
                if (num != null) {

                    float value = num;

                    float dp = value * extra;

                    if (loop) {

                        int frames =
                                AlphaUtils.roundToInt(
                                        (double) value * extra / spec.height
                                );

                        if (frames < 1) {
                            frames = 1;
                        }

                        count = frames;

                        return Float.valueOf(count);
                    }

                    return Float.valueOf(
                            dp / spec.height
                    );
                }

                IconSize preset;

                // Names other than small and large fall back to MEDIUM.
                if (Equality.areEqual(size, "small")) {
                    preset = IconSize.SMALL;
                } else if (Equality.areEqual(size, "large")) {
                    preset = IconSize.LARGE;
                } else {
                    preset = IconSize.MEDIUM;
                }

                preset.getClass();

                if (loop) {

                    int b0 =
                            PetTheme.computeFrameCount(
                                    extra,
                                    theme,
                                    IconSize.SMALL
                            );

                    int b1 =
                            PetTheme.computeFrameCount(
                                    extra,
                                    theme,
                                    IconSize.MEDIUM
                            );

                    // Frame counts are forced strictly increasing from small to large, so raw
                    // counts 2, 2, 2 become 2, 3, 4.
                    b1 = Math.max(b0 + 1, b1);

                    int b2 =
                            PetTheme.computeFrameCount(
                                    extra,
                                    theme,
                                    IconSize.LARGE
                            );

                    b2 = Math.max(b1 + 1, b2);

                    switch (preset) {

                        case SMALL:
                            break;

                        case MEDIUM:
                            return Float.valueOf(b1);

                        case LARGE:
                            return Float.valueOf(b2);

                        default:
                            Logger3.unexpectedBranch();
                            return null;
                    }

                    return Float.valueOf(b0);
                }

                // Without looping, the preset's dp, scaled by amount, is expressed in units of the
                // default height.
                return Float.valueOf(
                        (preset.getDp() * extra) / spec.height
                );
        }
    }
}
