/*
 * Runs the assistant list's network calls and applies the results to the shared state of
 * O15_Assistant. The requester's state code chooses both the call in doRequest and the handling in
 * each callback: 1 first load, 2 refresh, 3 load more, 4 delete. Error callbacks chain from
 * onConnectFailed to onTimeout to onServerError to onFailure, so only a first load shows a
 * full-screen message and other states end in a toast. AssistantRefreshListener sets page before
 * each request, and this task reads it.
 */
package com.example.examda.module.own.activity;

import android.os.Message;

import com.synono.library.methods.networking.NetworkTask;
import com.synono.library.model.SlideItem;
import com.example.examda.R;
import com.example.examda.api.MessageApi;
import com.example.examda.entitys.MessageItem;
import com.example.examda.entitys.PageResult;
import com.example.examda.module.consult.utils.ConsultUtils;
import com.example.examda.view.ToastUtil;

import java.util.List;

class AssistantNetTask extends NetworkTask {
	final O15_Assistant assistant;
	AssistantNetTask(final O15_Assistant inAssistant) {
		assistant = inAssistant;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onConnectFailed(Message inMessage) {
		// Only a first load, which has no list to keep, gets the full-screen error; other states
		// pass down the chain until onFailure toasts.
		if (assistant.requester.getState() == 1) {
			assistant.showMessage(R.drawable.ic_no_network, assistant.getString(R.string.list_no_network), assistant.handler,
					true);
		} else {
			onTimeout(inMessage);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTimeout(Message inMessage) {
		if (assistant.requester.getState() == 1) {
			assistant.showMessage(R.drawable.ic_no_network, assistant.getString(R.string.list_no_network), assistant.handler,
					true);
		} else {
			onServerError(inMessage);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onServerError(Message inMessage) {
		if (assistant.requester.getState() == 1) {
			assistant.showMessage(R.drawable.ic_server_error, assistant.getString(R.string.list_server_error),
					assistant.handler, true);
		} else {
			onFailure(inMessage);
		}
	}

	@Override
	public void onFailure(Message inMessage) {
		// End of the chain: a first load shows the load-failed screen, any other state toasts obj,
		// which must hold a String.
		if (assistant.requester.getState() == 1) {
			assistant.showMessage(R.drawable.ic_load_failed, assistant.getString(R.string.list_load_failed), assistant.handler,
					true);
		} else {
			ToastUtil.show(assistant.context, (String) inMessage.obj);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Message inMessage) {
		// A null message or a state above 3 ends here, and only state 4 acts:
		// DeleteSelectedClickListener sent every listed id, so the list is emptied, and
		// selectedIds is reset so the next collection starts from an empty string.
		if (inMessage == null | assistant.requester.getState() > 3) {
			if (assistant.requester.getState() != 4) {
				return;
			}
			assistant.selectedIds = "";
			assistant.items.clear();
			assistant.showMessage(R.drawable.ic_no_data, assistant.getString(R.string.list_no_data));
			return;
		}
		PageResult pageResult = (PageResult) inMessage.obj;
		// Load more appends to the rows already shown; first load and refresh replace them.
		if (assistant.requester.getState() != 3) {
			assistant.items.clear();
		}
		assistant.items.addAll((List<SlideItem<MessageItem>>) pageResult.getList());
		switch (assistant.requester.getState()) {
		case 1:
			// Only a first load takes total and page from the server, and an empty first page
			// shows the no-data screen instead of the list.
			assistant.finishLoading();
			if (assistant.items.size() > 0) {
				assistant.totalCount = pageResult.getTotal();
				assistant.page = pageResult.getPage();
				assistant.listAdapter.notifyDataSetChanged();
			} else {
				assistant.showMessage(R.drawable.ic_no_data, assistant.getString(R.string.list_no_data));
			}
			break;
		case 2:
			assistant.finishLoading();
			assistant.listAdapter.notifyDataSetChanged();
			break;
		case 3:
			assistant.listAdapter.notifyDataSetChanged();
			break;
		}
		// Load more stays on while page is below getTotalPages(); for example page 2 of 3 enables
		// it and page 3 of 3 disables it.
		if (assistant.page < assistant.getTotalPages()) {
			assistant.listView.setLoadMoreEnabled(true);
		} else {
			assistant.listView.setLoadMoreEnabled(false);
		}
	}

	@Override
	public void onStart() {
		if (assistant.requester.getState() == 1) {
			assistant.showLoading();
		}
	}

	@Override
	public void onFinish() {
		// Every state but the first load stops the list view's loading indicator; the first load's
		// screen is settled in onSuccess or by the error screens.
		if (assistant.requester.getState() != 1) {
			assistant.listView.stopLoading();
		}
	}

	@Override
	public Message doRequest() {
		Message message = null;
		// 1: first load, 2: refresh, 3: load more, 4: delete
		switch (assistant.requester.getState()) {
		case 1:
		case 2:
		case 3:
			// States 1 to 3 make the same call with the logged-in user's id and differ only in the
			// page value set beforehand.
			message = new MessageApi().getMessages(assistant.context, assistant.accountManager.getAccount(assistant.context).getUserId(),
					ConsultUtils.getCategoryId(assistant.context), 5, assistant.page, 10);
			break;
		case 4:
			// Sends the comma-separated ids that DeleteSelectedClickListener built.
			message = new MessageApi().deleteMessages(assistant.context, assistant.selectedIds, assistant.accountManager.getAccount(assistant.context)
					.getUserId());
			break;
		}
		return message;
	}
}
