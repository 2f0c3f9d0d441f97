/*
 * Robolectric tests of the return-visit screen for store 104. Each one starts it with the extras
 * its callers send and a GPS fix at the store's own coordinates. The visit type and storage result
 * are answered through dialogs, and the class of the storage dialog depends on the industry and
 * conversion extras. The commit button checks the visit type, storage type, content and, when
 * required, an amount. The stored visit is then read back from the server and, in one test, from
 * the home visit list.
 */
package cn.renvebex.salesman.activity.return_visit_edit;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.renvebex.salesman.AppTest;
import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.home.HomeVisitMoreActivity;
import cn.renvebex.salesman.dialog.FirstDepositDialog;
import cn.renvebex.salesman.dialog.NoSetShopDialog;
import cn.renvebex.salesman.dialog.SetShopDialog;
import cn.renvebex.salesman.dialog.StorageTypeDialog;
import cn.renvebex.salesman.utils.PrefUtils;
import cn.renvebex.salesman.widget.RefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReturnVisitTest extends AppTest {

    /** A return visit to a store at 116.4080, 39.9500, as the rows that open it send. */
    private ReturnVisitEditActivity open(int industry, int conversion) {
        login();
        Intent intent = new Intent().putExtra("key", PrefUtils.getString(app, "key", null)).putExtra("businessId", 104)
                .putExtra("isConversion", conversion).putExtra("Industry_Id", industry)
                .putExtra("Business_AddressX", "116.4080").putExtra("Business_AddressY", "39.9500");
        ReturnVisitEditActivity visit = start(ReturnVisitEditActivity.class, intent);
        TextView distance = visit.findViewById(R.id.adress_pc);
        // The fix is at the store's coordinates, and open returns only once the screen has shown a
        // distance.
        gpsAt(116.4080, 39.9500, () -> distance.getText().length() > 0);
        return visit;
    }

    private static Dialog choose(View root, int opener, int choice, int submit) {
        click(root, opener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(choice)).setChecked(true);
        click(dialog.getWindow().getDecorView(), submit);
        return dialog;
    }

    @Test
    public void firstDepositVisitIsStoredOnlyWithItsAmountAndListed() {
        ReturnVisitEditActivity visit = open(1, 0);
        View root = visit.getWindow().getDecorView();
        // the fix is shifted to GCJ-02 by the SDK: a few hundred metres from the store
        double metres = Double.parseDouble(((TextView) visit.findViewById(R.id.adress_pc)).getText().toString());
        // The distance must lie between 100 and 1500 metres; the value itself is the assertion
        // message if it does not.
        assertTrue(String.valueOf(metres), metres > 100 && metres < 1500);
        choose(root, R.id.Rel_visit_btn, R.id.first_deposit, R.id.submit_type_visit);
        assertTrue(ShadowDialog.getLatestDialog() != null);
        // Industry 1 with conversion 0 gives a StorageTypeDialog, and this choice in it shows the
        // amount field.
        Dialog result = choose(root, R.id.Rel_storage_btn_a, R.id.storage_no_isConversion, R.id.submit_type_cun);
        assertTrue(result instanceof StorageTypeDialog);
        assertEquals(View.VISIBLE, visit.findViewById(R.id.need_money).getVisibility());
        type(visit, R.id.edit_content, "首次存款");
        // The newest visit id is read before committing, so exactly one new visit can be counted
        // afterwards.
        int last = server.lastVisit().get("id").getAsInt();
        click(root, R.id.btn_commit);
        // A commit with the amount empty is refused, so the id after the next commit must be
        // exactly one higher.
        assertEquals("请输入存储的金额！", ShadowToast.getTextOfLatestToast());
        // nothing goes out without the amount; with it, one visit is stored
        type(visit, R.id.need_money, "800");
        click(root, R.id.btn_commit);
        assertEquals("回访提交成功！", ShadowToast.getTextOfLatestToast());
        waitFor(() -> server.lastVisit().get("id").getAsInt() > last);
        assertEquals(last + 1, server.lastVisit().get("id").getAsInt());
        assertEquals("800", server.lastVisit().get("price").getAsString());
        // longitude as X, latitude as Y, as the store records keep them
        assertEquals(116.41, server.lastVisit().get("x").getAsDouble(), 0.05);
        assertEquals(39.95, server.lastVisit().get("y").getAsDouble(), 0.05);

        HomeVisitMoreActivity more = start(HomeVisitMoreActivity.class, new Intent().putExtra("key", PrefUtils.getString(app, "key", null)));
        RefreshListView list = more.findViewById(R.id.refresh_home_visit);
        // More than two adapter rows means at least one visit beyond the list's extra rows, and
        // row 1 is the newest.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        View newest = list.getAdapter().getView(1, null, list);
        assertEquals("安定门果蔬店", ((TextView) newest.findViewById(R.id.tv_visit_store)).getText().toString());
        // The content line joins the visit type text and the typed content with a space.
        assertEquals("首次到店 首次存款", ((TextView) newest.findViewById(R.id.tv_visit_content)).getText().toString());
    }

    @Test
    public void industryAndConversionChooseTheResultDialog() {
        // Each pair is industry then conversion, and dialogs holds, at the same index, the class
        // expected for that pair.
        int[][] cases = {{1, 1}, {2, 0}, {2, 1}};
        Class<?>[] dialogs = {FirstDepositDialog.class, NoSetShopDialog.class, SetShopDialog.class};
        for (int i = 0; i < cases.length; i++) {
            ReturnVisitEditActivity visit = open(cases[i][0], cases[i][1]);
            click(visit.getWindow().getDecorView(), R.id.Rel_storage_btn_a);
            // The classes are compared exactly, so a subclass of the expected dialog would fail.
            assertEquals(dialogs[i], ShadowDialog.getLatestDialog().getClass());
        }
    }

    @Test
    public void eachMissingFieldIsNamedBeforeSubmitting() {
        ReturnVisitEditActivity visit = open(2, 1);
        View root = visit.getWindow().getDecorView();
        click(root, R.id.btn_commit);
        // Each commit names the first missing item, in the order visit type, storage type,
        // content.
        assertEquals("请选择拜访类型！", ShadowToast.getTextOfLatestToast());
        choose(root, R.id.Rel_visit_btn, R.id.dialog_visit_type, R.id.submit_type_visit);
        click(root, R.id.btn_commit);
        assertEquals("请选择存储类型！", ShadowToast.getTextOfLatestToast());
        choose(root, R.id.Rel_storage_btn_a, R.id.wx_SetSHop, R.id.submit_type_cun);
        click(root, R.id.btn_commit);
        assertEquals("请输入回访内容！", ShadowToast.getTextOfLatestToast());
        type(visit, R.id.edit_content, "维护");
        click(root, R.id.btn_commit);
        assertEquals("回访提交成功！", ShadowToast.getTextOfLatestToast());
        // 维护 asks for no amount: the request goes out with the one set when it was chosen
        waitFor(() -> "维护".equals(server.lastVisit().get("content").getAsString()));
        assertEquals("-1", server.lastVisit().get("price").getAsString());
        assertEquals(7, server.lastVisit().get("result").getAsInt());
    }
}
