package app.order;

import com.kaopiz.kprogresshud.e_2;

import i1.o_2;
import i1.r_2;

/**
 * Network error callback. It prints the error and then calls a() on the hud given at construction.
 */
public class HudErrorListener implements o_2.a_2 {
        public final e_2 hud;

        public HudErrorListener(LoginFragment loginFragment, e_2 hud) {
            this.hud = hud;
        }

        @Override
        public void a(r_2 networkError) {
            networkError.printStackTrace();
            hud.a();
        }
    }
