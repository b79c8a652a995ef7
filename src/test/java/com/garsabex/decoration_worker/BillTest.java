/*
 * Drives the account-book screens against the server's bill and bill-type tables. It covers the
 * month summary by day and by type, the expense-only view and its per-type list, and recording an
 * income bill under a newly added type. It also covers the rejections for an empty amount, a
 * missing type and a type deleted meanwhile. Each test acts through taps and typed text, then
 * checks both the shown text and the stored rows.
 */
package com.garsabex.decoration_worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.garsabex.decoration_worker.activity.MainActivity;
import com.garsabex.decoration_worker.activity.tab4.BillListActivity;
import com.garsabex.decoration_worker.activity.tab4.BillTypeListActivity;
import com.garsabex.decoration_worker.activity.tab4.BookkeepingActivity;
import com.garsabex.decoration_worker.activity.tab4.MyAccountBookActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Account book and bills by type, record a bill and bill types. */
public class BillTest extends AppTestBase {

    /**
     * Positive button of the most recently shown dialog, cast to the support AlertDialog; call it
     * only after the tap that opens the confirmation.
     */
    private View okButton() {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Signs in, taps the account-book item and returns the screen that tap starts.
     */
    private MyAccountBookActivity openBook() {
        MainActivity main = signIn();
        click(main, R.id.ll_tab5_item5);
        return next(main, MyAccountBookActivity.class);
    }

    @Test
    public void accountBookShowsTheMonthByDayAndByType() {
        MyAccountBookActivity book = openBook();
        assertEquals("+1350.5", text(book, R.id.tv_all_spend));
        String rows = shown(book.findViewById(R.id.recyclerView));
        // The expected income of the day-01 group depends on today. On the 1st it shows the whole
        // month's 1350.5; on any other day it shows 1150.5, so 200 of that income lies on other
        // days.
        String firstDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? "1350.5" : "1150.5";
        assertTrue(rows, rows.contains("01日-星期") && rows.contains("总收入：+" + firstDay + "元")
                && rows.contains("人工费\n团结湖水电改造人工\n+800.0\n"));

        // Choosing expense in the type popup changes the heading, the total to -150.0 and the rows
        // to expenses only.
        click(book, R.id.ll_bill_type);
        click(withText(popup(), "支出"));
        assertEquals("总支出(元)", text(book, R.id.tv_bill_name));
        assertEquals("-150.0", text(book, R.id.tv_all_spend));
        assertTrue(shown(book.findViewById(R.id.recyclerView)).contains("工具耗材\n购买电钻钻头\n-120.0\n"));

        // The bill list opened from here keeps the expense filter: it shows the same total and one
        // row per type, 120.0 + 30.0 = 150.0.
        click(book, R.id.ll_right);
        BillListActivity bills = next(book, BillListActivity.class);
        assertEquals("支出账单", text(bills, R.id.tv_title));
        assertEquals("-150.0", text(bills, R.id.tv_month_total));
        assertEquals("工具耗材\n-120.0\n交通\n-30.0\n", shown(bills.findViewById(R.id.recyclerView)));
    }

    @Test
    public void aBillIsRecordedWithATypeOfTheWorkersOwn() {
        MyAccountBookActivity book = openBook();
        click(book, R.id.btn_record);
        BookkeepingActivity record = next(book, BookkeepingActivity.class);
        assertEquals("工程收入人工费", text(record, R.id.tv_classify_type));

        click(record, R.id.fl_add);
        BillTypeListActivity types = next(record, BillTypeListActivity.class);
        View list = types.findViewById(R.id.recyclerView);
        // Adds a type to the income group through that row's add button and the dialog's text
        // field; the new type is the worker's own, so it shows a delete button.
        click(inRow(list, "工程收入", R.id.tv_add_type));
        all(dialog(), EditText.class).get(0).setText("补贴");
        click(okButton());
        assertEquals("添加成功", toast());
        assertTrue(inRow(list, "补贴", R.id.tv_delete_type).isShown());
        // Deleting an own type removes it from the server table as well as from the list.
        click(inRow(list, "维修费", R.id.tv_delete_type));
        click(okButton());
        assertEquals("删除成功", toast());
        assertNull(row("billTypes", "typeName", "维修费"));
        assertFalse(shown(list).contains("维修费"));
        types.finish();
        returnTo(record);

        type(record, R.id.et_money, "88");
        click(record, R.id.ll_classify);
        // The picker selection lands on the type just added, as the next assertion checks.
        choose(0, 2);
        assertEquals("工程收入补贴", text(record, R.id.tv_classify_type));
        click(record, R.id.ll_spend);
        click(withText(popup(), "收入"));
        click(record, R.id.ll_time);
        choose();
        type(record, R.id.et_remarks, "高温补贴");
        click(record, R.id.ll_right);

        assertEquals("记账成功", toast());
        assertTrue(record.isFinishing());
        // The stored bill carries the type name, billType 0 for the income chosen in the popup,
        // and the amount 88.
        JSONObject bill = row("bills", "billContent", "高温补贴");
        assertEquals("补贴", bill.getString("typeCodeName"));
        assertEquals(0, bill.getIntValue("billType"));
        assertEquals(88, bill.getIntValue("billMoney"));
        // The book reloads once the record screen closes: 1350.5 + 88 = 1438.5.
        assertEquals("refreshBill reloads the book", "+1438.5", text(book, R.id.tv_all_spend));
        assertTrue(shown(book.findViewById(R.id.recyclerView)).contains("补贴\n高温补贴\n+88.0\n"));
    }

    @Test
    public void bookkeepingAndBillTypeRules() {
        signIn();
        // a system type offers no delete; deleting an own type that is gone meanwhile fails
        BillTypeListActivity types = open(BillTypeListActivity.class);
        View list = types.findViewById(R.id.recyclerView);
        // A system type keeps its delete button hidden.
        assertFalse(inRow(list, "人工费", R.id.tv_delete_type).isShown());
        // Removing the row on the server while the list still shows it makes the delete fail with
        // the not-found toast.
        server.table("billTypes").remove(row("billTypes", "typeName", "维修费"));
        click(inRow(list, "维修费", R.id.tv_delete_type));
        click(okButton());
        assertEquals("分类不存在", toast());
        // an empty amount is asked for first
        BookkeepingActivity record = open(BookkeepingActivity.class);
        click(record, R.id.ll_right);
        assertEquals("请输入金额", toast());
        // with no bill types there is no default type, and the picker has nothing to offer
        server.table("billTypes").clear();
        BookkeepingActivity noTypes = open(BookkeepingActivity.class);
        type(noTypes, R.id.et_money, "10");
        click(noTypes, R.id.ll_right);
        assertEquals("请选择账单类型分类", toast());
        click(noTypes, R.id.ll_classify);
        assertTrue(shown(dialog()).contains("没有数据"));
        // None of the rejected attempts stored a bill, so the table keeps its 5 rows.
        assertEquals(5, server.table("bills").size());
    }
}
