/*
 * Lists bill categories in two levels and lets the worker add a sub-category under any top-level
 * one or delete one of their own. The server returns top-level categories, each holding its
 * sub-categories. getData flattens them into one list and keeps the top level in parents.
 * getItemViewLayout and onRenderView then tell a parent row from a child row by membership in
 * parents. Adding and deleting each go through a dialog, then a server call, then a reload from
 * page 1 on success.
 */
package com.garsabex.decoration_worker.activity.tab4;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.listener.OnBravivioRecyclerDataListener;
import com.bravivio.android.base.listener.PageDataCallBack;
import com.bravivio.android.base.utils.DialogUtils;
import com.bravivio.android.base.views.control.BravivioViewHolder;
import com.bravivio.android.base.views.list.BravivioSwipeRefreshRecyclerView;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.BillTypeEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.HeadUntils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 账单类别：each category with its sub-categories; add one under a category, delete own ones.
 * Bookkeeping fetches the categories again each time its picker opens.
 */
public class BillTypeListActivity extends BravivioBaseSlidingActivity implements OnBravivioRecyclerDataListener<BillTypeEntity> {
    private BravivioSwipeRefreshRecyclerView<BillTypeEntity> recyclerView;
    // The top-level rows of the flattened list.
    private List<BillTypeEntity> parents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_type_list);
        HeadUntils.setHeadAndBack(this, "账单类别", false);
        recyclerView = getView(R.id.recyclerView);
        recyclerView.setNoData("暂无类别");
        recyclerView.setOnBravivioRecyclerDataListener(this);
    }

    @Override
    public void getData(int page, final PageDataCallBack<BillTypeEntity> callBack) {
        RequestServer.showUserBillType(new SimpleHttpCallBack<List<BillTypeEntity>>() {
            @Override
            public void onCallBackEntity(boolean isSuccess, String msg, List<BillTypeEntity> result) {
                super.onCallBackEntity(isSuccess, msg, result);
                if (isSuccess && result != null) {
                    // Each category is followed by its sub-categories.
                    parents = result;
                    List<BillTypeEntity> rows = new ArrayList<>();
                    // Example: categories A with children a1 and a2, and B with none, flatten to
                    // A, a1, a2, B.
                    for (BillTypeEntity parent : result) {
                        rows.add(parent);
                        // A category without a sub-category list still appears, alone.
                        if (parent.getBillTypes() != null) {
                            rows.addAll(parent.getBillTypes());
                        }
                    }
                    // The whole tree comes in one reply, so it always goes in as page 1 with the
                    // extra flag true.
                    callBack.loadData(1, rows, true);
                } else {
                    callBack.loadDone();
                }
            }
        });
    }

    @Override
    public int getItemViewLayout(BillTypeEntity obj, int position, int viewType) {
        // contains compares with equals; onRenderView picks its branch with the same test, so
        // layout and binding agree.
        return parents.contains(obj) ? R.layout.item_bill_type_parent : R.layout.item_bill_type_child;
    }

    @Override
    public void onRenderView(final BillTypeEntity obj, int position, int viewType, BravivioViewHolder holder) {
        if (parents.contains(obj)) {
            holder.setTextView(R.id.tv_parent_name, obj.getTypeName());
            holder.onClick(R.id.tv_add_type, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addType(obj);
                }
            });
        } else {
            holder.setTextView(R.id.tv_child_name, obj.getTypeName());
            // Only the worker's own categories carry a targetCode and can be deleted.
            boolean own = StringUtils.isNotEmpty(obj.getTargetCode());
            // GONE also removes the button's space from the row.
            holder.setVisibility(R.id.tv_delete_type, own ? View.VISIBLE : View.GONE);
            holder.onClick(R.id.tv_delete_type, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteType(obj);
                }
            });
        }
    }

    private void addType(final BillTypeEntity parent) {
        DialogUtils.prompt(context, "添加类别（" + parent.getTypeName() + "）", "请输入类别名称", new DialogUtils.OnPromptCallBack() {
            @Override
            public void promptResult(boolean ok, String value) {
                // Cancel leaves without a message; a blank or whitespace-only name is refused
                // before any request is sent.
                if (!ok) {
                    return;
                }
                if (StringUtils.isBlank(value)) {
                    toast("类别名称不可为空");
                    return;
                }
                // The new category is sent under the parent's typeId with surrounding spaces
                // trimmed; the server's message is shown whatever the outcome.
                RequestServer.addUserBillType(parent.getTypeId(), value.trim(), new SimpleHttpCallBack() {
                    @Override
                    public void onCallBack(boolean isSuccess, String msg, Object result) {
                        super.onCallBack(isSuccess, msg, result);
                        toast(msg);
                        if (isSuccess) {
                            recyclerView.loadData(1);
                        }
                    }
                });
            }
        });
    }

    private void deleteType(final BillTypeEntity type) {
        DialogUtils.confirm(context, "温馨提示", "确定删除类别“" + type.getTypeName() + "”？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The category is deleted by its typeId; the server message is toasted, and a
                // success reloads page 1 so the row disappears.
                RequestServer.deleteUserBillType(type.getTypeId(), new SimpleHttpCallBack() {
                    @Override
                    public void onCallBack(boolean isSuccess, String msg, Object result) {
                        super.onCallBack(isSuccess, msg, result);
                        toast(msg);
                        if (isSuccess) {
                            recyclerView.loadData(1);
                        }
                    }
                });
            }
        });
    }
}
