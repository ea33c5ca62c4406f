/*
 * Renders AddressManageEntity rows in the address list and turns each row's three buttons into
 * events on the default EventBus. onBindViewHolder fills in the name, phone, a combined address
 * and the default marker. It then attaches click listeners that capture this row's entity and
 * position. Setting the default posts a CodeBean with the id, and deleting posts an IndexPair of
 * id and position. Editing posts a sticky AddressBean copy, then opens the edit screen through
 * Navigator. The delegate holds no list itself; the events' subscribers do the work.
 */
package com.dortavel.decoration.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.delegate.BaseListDelegate;
import com.dortavel.decoration.user.bean.AddressBean;
import com.dortavel.decoration.user.bean.CodeBean;
import com.dortavel.decoration.user.bean.IndexPair;
import com.dortavel.decoration.user.entity.AddressManageEntity;
import com.dortavel.decoration.user.entity.IAddressManage;
import com.dortavel.decoration.utils.Navigator;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AddressManageDelegate extends BaseListDelegate<List<IAddressManage>> {


    private LayoutInflater inflater;
    private Context context;

    public AddressManageDelegate(Context c) {
        context = c;
        inflater = LayoutInflater.from(c);
    }

    @Override
    protected boolean isForViewType(List<IAddressManage> items, int position) {
        return items.get(position) instanceof AddressManageEntity;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createManagerViewHolder(parent);
    }

    protected ManagerAddressViewHolder createManagerViewHolder(ViewGroup parent) {
        return new ManagerAddressViewHolder(inflater.inflate(R.layout.item_manage_address, parent, false));
    }


    @Override
    protected void onBindViewHolder(List<IAddressManage> items, int position, RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        ManagerAddressViewHolder gridViewHolder = (ManagerAddressViewHolder) viewHolder;
        AddressManageEntity current = (AddressManageEntity) items.get(position);
        gridViewHolder.mNameTv.setText(current.Consignee);
        // The parts are joined with no separator: Province "P", City "C", County "X" and Address
        // "12 Road" give "PCX12 Road".
        String address = current.Province + current.City + current.County + current.Address;
        gridViewHolder.mAddressTv.setText(address);
        gridViewHolder.mPhoneTv.setText(current.Phone);
        // One flag drives the icon's and the label's selected state and the label text, so the
        // three always agree.
        boolean isDefault = current.IsDefault;
        gridViewHolder.mCheckIv.setSelected(isDefault);
        gridViewHolder.mCheckTv.setSelected(isDefault);
        int resId = isDefault ? R.string.address_default : R.string.address_set_default;
        gridViewHolder.mCheckTv.setText(resId);
        // Listeners are replaced on every bind, so a recycled holder's buttons act on the row now
        // shown, using the position as of this bind.
        gridViewHolder.mCheckLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postSetDefault(current);
            }

        });
        gridViewHolder.mDelLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDelete(current, position);
            }
        });
        gridViewHolder.mEdtLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticky event is posted before the edit screen opens, so it is already stored
                // when that screen subscribes.
                postEdit(current, position);
                Navigator.openAddressEdit(context);
            }
        });
    }


    class ManagerAddressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_ima_name)
        TextView mNameTv;
        @BindView(R.id.tv_ima_phone)
        TextView mPhoneTv;
        @BindView(R.id.rlyt_ima_default)
        LinearLayout mCheckLyt;
        @BindView(R.id.llyt_ima_del)
        LinearLayout mDelLyt;
        @BindView(R.id.llyt_ima_edt)
        LinearLayout mEdtLyt;
        @BindView(R.id.tv_ima_address)
        TextView mAddressTv;
        @BindView(R.id.iv_ima_default)
        ImageView mCheckIv;
        @BindView(R.id.tv_ima_default)
        TextView mCheckTv;

        ManagerAddressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void postSetDefault(AddressManageEntity address) {
        CodeBean code = new CodeBean();
        code.setCode(address.Id);
        EventBus.getDefault().post(code);
    }

    private void postDelete(AddressManageEntity address, int pos) {
        IndexPair pair = new IndexPair();
        // first carries the address id and second the list position at bind time.
        pair.setFirst(address.Id);
        pair.setSecond(pos);
        EventBus.getDefault().post(pair);
    }

    // Sticky, so the edit screen opened right after can still receive it
    private void postEdit(AddressManageEntity address, int pos) {
        AddressBean bean = new AddressBean();
        bean.setId(address.Id);
        // The entity's Address field becomes the bean's detail; province, city and county are
        // copied separately.
        bean.setDetail(address.Address);
        bean.setCity(address.City);
        bean.setCounty(address.County);
        bean.setConsignee(address.Consignee);
        bean.setPhone(address.Phone);
        bean.setProvince(address.Province);
        // sortOrder is filled with the row's list position.
        bean.setSortOrder(pos);
        EventBus.getDefault().postSticky(bean);
    }
}
