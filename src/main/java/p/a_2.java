/*
 * Builds and checks a Y_2 held in b, with the steps chosen by an integer variant. Variants 1 and 2
 * first read l_2.c and reject any class there other than the expected one (r_2 or L_2,
 * respectively). They then set that class and, when l_2.b has no value, set a generated name;
 * variant 2 also sets y0_2.O to A0_2.IMAGE_CAPTURE, and the constructor taking a Y_2 runs the
 * variant 2 steps on the given object. Any other variant leaves its fresh Y_2 untouched. a()
 * returns b except for variant 0, b() wraps b in an O_2 via c0_2.i, and c() passes a
 * capture-request key and value to b with REQUIRED priority.
 */
package p;

import D.l_2;

import android.hardware.camera2.CaptureRequest;

import java.util.UUID;

import x.L_2;
import x.r_2;
import x.u_2;

import z.A0_2;
import z.G_2;
import z.O_2;
import z.X_2;
import z.Y_2;
import z.c0_2;
import z.c_2;
import z.x0_2;
import z.y0_2;

public final class a_2 implements u_2, x0_2 {
    /**
     * Variant chosen at construction and read by a(), where 0 makes it throw; it is public and not
     * final, so it can change later.
     */
    public int a;
    public final Y_2 b;

    public a_2(int variant) {
        a = variant;
        switch (variant) {
            case 1:
            {
                Y_2 config = Y_2.j();
                this.b = config;
                Object oldConfigClass = null;
                // A thrown IllegalArgumentException counts as no value: the variable stays null
                // and the class check below passes.
                try {
                    oldConfigClass = config.g(l_2.c);
                } catch (IllegalArgumentException e) {
                }
                Class<?> targetClass = (Class<?>) oldConfigClass;
                if (targetClass != null && !targetClass.equals(r_2.class)) {
                    throw new IllegalArgumentException(
                            "Invalid target class configuration for " + this + ": " + targetClass);
                }

                config.o(l_2.c, r_2.class);
                Object targetName = null;
                try {
                    targetName = config.g(l_2.b);
                } catch (IllegalArgumentException e) {
                }
                if (targetName == null) {
                    // The class's canonical name, a hyphen and a random UUID, so each instance
                    // gets a different name.
                    final String configId = r_2.class.getCanonicalName() + "-" + UUID.randomUUID();
                    config.o(l_2.b, configId);
                }
                return;
            }
            case 2:
                this.b = Y_2.j();
                applyImageCaptureTarget();
                return;
            // Variant 0 and every unknown variant end here with no settings applied.
            default:
                this.b = Y_2.j();
                return;
        }
    }

    public a_2(Y_2 config) {
        a = 2;
        this.b = config;
        applyImageCaptureTarget();
    }

    // Marks the config as an image capture target, giving it a unique name when none is set.
    private void applyImageCaptureTarget() {
        Object oldConfigClass = null;
        try {
            oldConfigClass = b.g(l_2.c);
        } catch (IllegalArgumentException e) {
        }
        Class<?> targetClass = (Class<?>) oldConfigClass;
        if (targetClass != null && !targetClass.equals(L_2.class)) {
            throw new IllegalArgumentException(
                    "Invalid target class configuration for " + this + ": " + targetClass);
        }

        b.o(y0_2.O, A0_2.IMAGE_CAPTURE);

        b.o(l_2.c, L_2.class);
        Object targetName = null;
        try {
            targetName = b.g(l_2.b);
        } catch (IllegalArgumentException e) {
        }
        if (targetName == null) {
            final String configId = L_2.class.getCanonicalName() + "-" + UUID.randomUUID();
            b.o(l_2.b, configId);
        }
    }

    @Override
    public X_2 a() {
        switch (a) {
            case 0:
                // throw null raises a NullPointerException.
                throw null;
            default:
                return this.b;
        }
    }

    @Override
    public y0_2 b() {
        return new O_2(c0_2.i(b));
    }

    public void c(CaptureRequest.Key key, Object value) {
        G_2 priority = G_2.REQUIRED;
        c_2 option = b_2.M(key);
        b.q(option, priority, value);
    }
}
