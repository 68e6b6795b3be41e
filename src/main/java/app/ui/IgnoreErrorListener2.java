package app.ui;

public class IgnoreErrorListener2 implements i1.o_2.a_2 {
    public IgnoreErrorListener2(ConnectScreen.DeliveryZoneTask task) {
    }

    @Override
    public void a(i1.r_2 error) {
    }
}
