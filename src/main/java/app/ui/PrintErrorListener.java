package app.ui;

public class PrintErrorListener implements i1.o_2.a_2 {
    public PrintErrorListener(RestaurantPageAdapter.PageClickTask task) {
    }

    @Override
    public void a(i1.r_2 error) {
        error.printStackTrace();
    }
}
