/*
 * Wraps a large set of remote endpoints behind one shared client object. getSession hands out a
 * single lazily created instance, and every other method ends in exactly one call to the inherited
 * requestGet, requestPost or requestDownFile. Apart from downFile, each call passes a string key
 * of the form module.method, the request object (the caller's or one built on the spot), a freshly
 * constructed response object chosen for that endpoint, and the caller's listener. Every method
 * returns void, so any outcome reaches the caller through the listener or through ApiClient. The
 * only state kept here is the shared instance.
 */
package com.work.api.open;

import com.http.network.listener.OnResultDataListener;
import com.work.api.open.model.AddContactsReq;
import com.work.api.open.model.AddCustomerReq;
import com.work.api.open.model.AddDetailOilCardReq;
import com.work.api.open.model.AddDriversReq;
import com.work.api.open.model.AddExpenseReq;
import com.work.api.open.model.AddExpenseTypeReq;
import com.work.api.open.model.AddFeedbackReq;
import com.work.api.open.model.AddFenceReq;
import com.work.api.open.model.AddGoodsTaskMultiReq;
import com.work.api.open.model.AddLeaveReq;
import com.work.api.open.model.AddMaintenanceReq;
import com.work.api.open.model.AddManagerReq;
import com.work.api.open.model.AddManagerResp;
import com.work.api.open.model.AddOilCardReq;
import com.work.api.open.model.AddRemindReq;
import com.work.api.open.model.AddSchedulingReq;
import com.work.api.open.model.AddTaskReq;
import com.work.api.open.model.AddTemplateReq;
import com.work.api.open.model.AddVehicleReq;
import com.work.api.open.model.AppLoginReq;
import com.work.api.open.model.AppLoginResp;
import com.work.api.open.model.ApprovalApproveReq;
import com.work.api.open.model.ApprovalVetoReq;
import com.work.api.open.model.AssignDriverReq;
import com.work.api.open.model.BaseReq;
import com.work.api.open.model.BaseResp;
import com.work.api.open.model.BatchContactsReq;
import com.work.api.open.model.CloseSchedulingReq;
import com.work.api.open.model.ComputeFeeReq;
import com.work.api.open.model.ComputeFeeResp;
import com.work.api.open.model.CountContactsResp;
import com.work.api.open.model.CountLeaveResp;
import com.work.api.open.model.CountMaintenanceResp;
import com.work.api.open.model.CountMsgReq;
import com.work.api.open.model.CountMsgResp;
import com.work.api.open.model.CountSchedulingReq;
import com.work.api.open.model.CountSchedulingResp;
import com.work.api.open.model.CountSmsReq;
import com.work.api.open.model.CountSmsResp;
import com.work.api.open.model.DownFileReq;
import com.work.api.open.model.DownFileResp;
import com.work.api.open.model.ExpenseProfileResp;
import com.work.api.open.model.GetAllLngLatsGroupResp;
import com.work.api.open.model.GetAllLngLatsReq;
import com.work.api.open.model.GetApprovalReq;
import com.work.api.open.model.GetApprovalResp;
import com.work.api.open.model.GetContactsFromIdReq;
import com.work.api.open.model.GetContactsFromIdResp;
import com.work.api.open.model.GetCustomerFromIdReq;
import com.work.api.open.model.GetCustomerFromIdResp;
import com.work.api.open.model.GetDriverFromIdReq;
import com.work.api.open.model.GetDriverFromIdResp;
import com.work.api.open.model.GetExpenseFromIdReq;
import com.work.api.open.model.GetExpenseFromIdResp;
import com.work.api.open.model.GetExpenseReportReq;
import com.work.api.open.model.GetExpenseReportResp;
import com.work.api.open.model.GetExpenseTypeFromIdReq;
import com.work.api.open.model.GetExpenseTypeFromIdResp;
import com.work.api.open.model.GetFenceFromIdReq;
import com.work.api.open.model.GetFenceFromIdResp;
import com.work.api.open.model.GetGoodFromIdReq;
import com.work.api.open.model.GetGoodFromIdResp;
import com.work.api.open.model.GetImageConfigResp;
import com.work.api.open.model.GetLatestAppReq;
import com.work.api.open.model.GetLatestAppResp;
import com.work.api.open.model.GetLeaveFromIdReq;
import com.work.api.open.model.GetLeaveFromIdResp;
import com.work.api.open.model.GetMaintenanceFromIdReq;
import com.work.api.open.model.GetMaintenanceFromIdResp;
import com.work.api.open.model.GetMessageFromIdReq;
import com.work.api.open.model.GetMessageFromIdResp;
import com.work.api.open.model.GetMockAllLngLatsReq;
import com.work.api.open.model.GetMockAllLngLatsResp;
import com.work.api.open.model.GetOBDDetailResp;
import com.work.api.open.model.GetOilCardFromIdReq;
import com.work.api.open.model.GetOilCardFromIdResp;
import com.work.api.open.model.GetQuestionFromIdReq;
import com.work.api.open.model.GetQuestionFromIdResp;
import com.work.api.open.model.GetRangeLngLatsReq;
import com.work.api.open.model.GetRangeLngLatsResp;
import com.work.api.open.model.GetReferralResp;
import com.work.api.open.model.GetRemindFromIdReq;
import com.work.api.open.model.GetRemindFromIdResp;
import com.work.api.open.model.GetSchedulingFromIdReq;
import com.work.api.open.model.GetSchedulingFromIdResp;
import com.work.api.open.model.GetSchedulingReportReq;
import com.work.api.open.model.GetSchedulingReportResp;
import com.work.api.open.model.GetSharePathReq;
import com.work.api.open.model.GetSharePathResp;
import com.work.api.open.model.GetShareTokenReq;
import com.work.api.open.model.GetShareTokenResp;
import com.work.api.open.model.GetSmsCodeReq;
import com.work.api.open.model.GetSmsCodeResp;
import com.work.api.open.model.GetTravelReportReq;
import com.work.api.open.model.GetTravelReportResp;
import com.work.api.open.model.GetTravelTrackReq;
import com.work.api.open.model.GetVehicleFromIdReq;
import com.work.api.open.model.GetVehicleFromIdResp;
import com.work.api.open.model.GoodsReq;
import com.work.api.open.model.GroupByVehicleReq;
import com.work.api.open.model.GroupByVehicleResp;
import com.work.api.open.model.ListApprovalReq;
import com.work.api.open.model.ListApprovalResp;
import com.work.api.open.model.ListBillReq;
import com.work.api.open.model.ListBillResp;
import com.work.api.open.model.ListBroadcastReq;
import com.work.api.open.model.ListBroadcastResp;
import com.work.api.open.model.ListContactsReq;
import com.work.api.open.model.ListContactsResp;
import com.work.api.open.model.ListCountryResp;
import com.work.api.open.model.ListCustomerReq;
import com.work.api.open.model.ListCustomerResp;
import com.work.api.open.model.ListCustomerTreeResp;
import com.work.api.open.model.ListCustomizeReq;
import com.work.api.open.model.ListCustomizeResp;
import com.work.api.open.model.ListDealBroadCastReq;
import com.work.api.open.model.ListDealBroadCastResp;
import com.work.api.open.model.ListDriverBySchedulingReq;
import com.work.api.open.model.ListDriverReq;
import com.work.api.open.model.ListDriverResp;
import com.work.api.open.model.ListExpenseReq;
import com.work.api.open.model.ListExpenseResp;
import com.work.api.open.model.ListExpenseTypeReq;
import com.work.api.open.model.ListExpenseTypeResp;
import com.work.api.open.model.ListFenceReq;
import com.work.api.open.model.ListFenceResp;
import com.work.api.open.model.ListFenceVehicleReq;
import com.work.api.open.model.ListFenceVehicleResp;
import com.work.api.open.model.ListGoodsReq;
import com.work.api.open.model.ListGoodsResp;
import com.work.api.open.model.ListGroupReq;
import com.work.api.open.model.ListGroupResp;
import com.work.api.open.model.ListHistoryReq;
import com.work.api.open.model.ListHistoryResp;
import com.work.api.open.model.ListLeaveReq;
import com.work.api.open.model.ListLeaveResp;
import com.work.api.open.model.ListMaintenanceReq;
import com.work.api.open.model.ListMaintenanceResp;
import com.work.api.open.model.ListMessageReq;
import com.work.api.open.model.ListMessageResp;
import com.work.api.open.model.ListNoticeReq;
import com.work.api.open.model.ListNoticeResp;
import com.work.api.open.model.ListOilCardDetailReq;
import com.work.api.open.model.ListOilCardReq;
import com.work.api.open.model.ListOilCardResp;
import com.work.api.open.model.ListOrderTypeReq;
import com.work.api.open.model.ListOrderTypeResp;
import com.work.api.open.model.ListQuestionReq;
import com.work.api.open.model.ListQuestionResp;
import com.work.api.open.model.ListReferralReq;
import com.work.api.open.model.ListReferralResp;
import com.work.api.open.model.ListRemindReq;
import com.work.api.open.model.ListRemindResp;
import com.work.api.open.model.ListRemindTypeReq;
import com.work.api.open.model.ListRemindTypeResp;
import com.work.api.open.model.ListSchAssignTypesReq;
import com.work.api.open.model.ListSchOrderReq;
import com.work.api.open.model.ListSchOrderResp;
import com.work.api.open.model.ListSchedulingReq;
import com.work.api.open.model.ListSchedulingResp;
import com.work.api.open.model.ListStopReq;
import com.work.api.open.model.ListStopResp;
import com.work.api.open.model.ListTaskReq;
import com.work.api.open.model.ListTaskResp;
import com.work.api.open.model.ListTemplateReq;
import com.work.api.open.model.ListTemplateResp;
import com.work.api.open.model.ListTravelReq;
import com.work.api.open.model.ListTravelResp;
import com.work.api.open.model.ListUserMenuReq;
import com.work.api.open.model.ListUserMenuResp;
import com.work.api.open.model.ListVehicleBySchedulingReq;
import com.work.api.open.model.ListVehicleInFenceReq;
import com.work.api.open.model.ListVehicleInFenceResp;
import com.work.api.open.model.ListVehicleReq;
import com.work.api.open.model.ListVehicleResp;
import com.work.api.open.model.ListViolationReq;
import com.work.api.open.model.ListViolationResp;
import com.work.api.open.model.ListWzResp;
import com.work.api.open.model.MaintenanceRepairsWorksReq;
import com.work.api.open.model.MaintenanceRepairsWorksResp;
import com.work.api.open.model.QueryByPlateNoReq;
import com.work.api.open.model.QueryByVehicleIdReq;
import com.work.api.open.model.QueryByVehicleIdResp;
import com.work.api.open.model.ReadMessageReq;
import com.work.api.open.model.ReceiversCountReq;
import com.work.api.open.model.ReceiversCountResp;
import com.work.api.open.model.RemindDoneReq;
import com.work.api.open.model.RemoveContactReq;
import com.work.api.open.model.RemoveCustomerReq;
import com.work.api.open.model.RemoveDriversReq;
import com.work.api.open.model.RemoveExpenseReq;
import com.work.api.open.model.RemoveExpenseTypeReq;
import com.work.api.open.model.RemoveFenceReq;
import com.work.api.open.model.RemoveGoodsTaskReq;
import com.work.api.open.model.RemoveRemindReq;
import com.work.api.open.model.RemoveSchedulingReq;
import com.work.api.open.model.RemoveTemplateReq;
import com.work.api.open.model.RemoveVehiclesReq;
import com.work.api.open.model.SetGrabingReq;
import com.work.api.open.model.SetOilStatusReq;
import com.work.api.open.model.SpliceGoodsReq;
import com.work.api.open.model.UpdateExpenseSettlementReq;
import com.work.api.open.model.UpdateStatusReq;
import com.work.api.open.model.UpdateTokenResp;
import com.work.api.open.model.UpdateVehiclesReq;
import com.work.api.open.model.VehicleMapGroupReq;
import com.work.api.open.model.WithDrawReq;

/**
 * Holds no state beyond the shared instance; all request handling is inherited from ApiClient.
 * Adding an endpoint means writing one more method that picks a key string, a request type, a
 * response type and requestGet or requestPost.
 */
public class Cheoa extends ApiClient {

	/**
	 * The single shared client. It stays null until the first getSession call creates it, and no
	 * code here ever sets it back to null.
	 */
	private static Cheoa INSTANCE = null;

	/**
	 * Returns the same object on every call after the first, so state held by ApiClient is shared
	 * by all callers that go through getSession.
	 */
	public static Cheoa getSession() {
		// This null check is what makes the instance shared; without it each caller would get a
		// separate client.
		if (INSTANCE == null)
			INSTANCE = new Cheoa();
		return INSTANCE;
	}

	/**
	 * 获取登录验证码
	 */
	public void getSmsCode(GetSmsCodeReq req, OnResultDataListener listener) {
		// A new GetSmsCodeResp is built on every call, so no two requests share a response object.
		requestGet("user.getSmsCode", req, new GetSmsCodeResp(), listener);
	}

	/**
	 * 登录
	 */
	public void appLogin(AppLoginReq req, OnResultDataListener listener) {
		// appLogin and loginFrom3rdParty both take AppLoginReq and build AppLoginResp; only the
		// key and the extra params differ.
		requestGet("user.appLogin", req, new AppLoginResp(), listener);
	}

	/**
	 * 第三方登录
	 */
	public void loginFrom3rdParty(AppLoginReq req, OnResultDataListener listener, Object... params) {
		// The varargs params go to requestGet unchanged. A call with no extra arguments passes an
		// empty array, not null, as Java builds varargs that way.
		requestGet("user.loginFrom3rdParty", req, new AppLoginResp(), listener, params);
	}

	/**
	 * 添加账号
	 */
	public void addManager(AddManagerReq req, OnResultDataListener listener) {
		// addManager and addOrLoginFrom3rdParty share AddManagerReq and AddManagerResp. Only the
		// key string decides which endpoint receives the same request shape.
		requestGet("user.addManager", req, new AddManagerResp(), listener);
	}

	/**
	 * 第三方添加功能
	 */
	public void addOrLoginFrom3rdParty(AddManagerReq req, OnResultDataListener listener) {
		requestGet("user.addOrLoginFrom3rdParty", req, new AddManagerResp(), listener);
	}

	/**
	 * 消息计数
	 */
	@Deprecated
	public void countMsg(CountMsgReq req, OnResultDataListener listener) {
		// Deprecated, but countForApproval still builds the same CountMsgReq and CountMsgResp
		// types against the approval.countForApproval key.
		requestGet("message.countMsg", req, new CountMsgResp(), listener);
	}

	/**
	 * 更新Token
	 */
	public void updateToken(OnResultDataListener listener) {
		// The caller supplies no request data here; a bare BaseReq is sent, so the call carries
		// only what BaseReq itself holds.
		requestGet("user.updateToken", new BaseReq(), new UpdateTokenResp(), listener);
	}

	/**
	 * 地图获取分组车辆数据
	 */
	public void getAllLngLatsGroup(GetAllLngLatsReq req, OnResultDataListener listener) {
		// Its counterpart getMockAllLngLatsGroup uses its own request and response types and a
		// mockData key, so switching between them means more than changing the key.
		requestGet("monitor.getAllLngLatsGroup", req, new GetAllLngLatsGroupResp(), listener);
	}

	/**
	 * The four vehicleGroup methods take the same VehicleMapGroupReq and return a plain BaseResp.
	 * Only the key differs, so the fields the caller fills decide what add, update, remove or bind
	 * acts on.
	 */
	public void vehicleGroupAdd(VehicleMapGroupReq req, OnResultDataListener listener) {
		requestGet("vehicleGroup.add", req, new BaseResp(), listener);
	}

	public void vehicleGroupUpdate(VehicleMapGroupReq req, OnResultDataListener listener) {
		requestGet("vehicleGroup.update", req, new BaseResp(), listener);
	}

	public void vehicleGroupRemove(VehicleMapGroupReq req, OnResultDataListener listener) {
		requestGet("vehicleGroup.remove", req, new BaseResp(), listener);
	}

	public void vehicleGroupBind(VehicleMapGroupReq req, OnResultDataListener listener) {
		// The key vehicleGroup.vehicleBindGroup does not match the method name. The key string,
		// not the method name, selects the endpoint.
		requestGet("vehicleGroup.vehicleBindGroup", req, new BaseResp(), listener);
	}

	/**
	 * 获取系统管理问题列表
	 */
	public void listQuestion(OnResultDataListener listener) {
		// Builds its own empty ListQuestionReq, so the caller cannot pass filters to this
		// endpoint.
		requestGet("question.listQuestion", new ListQuestionReq(), new ListQuestionResp(), listener);
	}

	/**
	 * 获取系统管理问题
	 */
	public void getQuestionFromId(GetQuestionFromIdReq req, OnResultDataListener listener) {
		requestGet("question.getQuestionFromId", req, new GetQuestionFromIdResp(), listener);
	}

	/**
	 * 车辆列表查询
	 */
	public void listVehicle(ListVehicleReq req, OnResultDataListener listener, Object... extras) {
		// The extras are forwarded unchanged to requestGet alongside the request.
		// listVehicleByScheduling reuses ListVehicleResp with a different request type.
		requestGet("vehicle.listVehicle", req, new ListVehicleResp(), listener, extras);
	}

	/**
	 * 单个车辆信息查询
	 */
	public void getVehicleFromId(GetVehicleFromIdReq req, OnResultDataListener listener) {
		// Single-vehicle lookup with its own request and response pair, separate from the list
		// types used by listVehicle.
		requestGet("vehicle.getVehicleFromId", req, new GetVehicleFromIdResp(), listener);
	}

	/**
	 * 新增车辆
	 */
	public void addVehicle(AddVehicleReq req, OnResultDataListener listener) {
		// addVehicle and updateVehicle share AddVehicleReq and differ only in key, and
		// getOBDDetail takes that same request type.
		requestGet("vehicle.addVehicle", req, new BaseResp(), listener);
	}

	/**
	 * 更新车辆
	 */
	public void updateVehicle(AddVehicleReq req, OnResultDataListener listener) {
		requestGet("vehicle.updateVehicle", req, new BaseResp(), listener);
	}

	/**
	 * 删除车辆
	 */
	public void removeVehicle(RemoveVehiclesReq req, OnResultDataListener listener) {
		// The method name is singular, but the key vehicle.removeVehicles and RemoveVehiclesReq
		// are plural.
		requestGet("vehicle.removeVehicles", req, new BaseResp(), listener);
	}

	/**
	 * 司机列表查询
	 */
	public void listDriver(ListDriverReq req, OnResultDataListener listener) {
		requestGet("driver.listDriver", req, new ListDriverResp(), listener);
	}

	/**
	 * 添加司机
	 */
	public void addDriver(AddDriversReq req, OnResultDataListener listener) {
		// addDriver and updateDriver share AddDriversReq; the key alone tells add from update.
		requestGet("driver.addDriver", req, new BaseResp(), listener);
	}

	/**
	 * 更新司机
	 */
	public void updateDriver(AddDriversReq req, OnResultDataListener listener) {
		requestGet("driver.updateDriver", req, new BaseResp(), listener);
	}

	/**
	 * 司机信息查询
	 */
	public void getDriverFromId(GetDriverFromIdReq req, OnResultDataListener listener) {
		requestGet("driver.getDriverFromId", req, new GetDriverFromIdResp(), listener);
	}

	/**
	 * 删除司机
	 */
	public void removeDriver(RemoveDriversReq req, OnResultDataListener listener) {
		// The key driver.removeDrivers is plural, and RemoveDriversReq is the request type.
		requestGet("driver.removeDrivers", req, new BaseResp(), listener);
	}

	/**
	 * 联系人列表查询
	 */
	public void listContacts(ListContactsReq req, OnResultDataListener listener) {
		requestGet("contacts.listContacts", req, new ListContactsResp(), listener);
	}

	/**
	 * 联系人计数查询
	 */
	public void countContacts(ListContactsReq req, OnResultDataListener listener) {
		// Takes the same ListContactsReq as listContacts, so one filter object can drive both the
		// list and its count; the reply type is CountContactsResp.
		requestGet("contacts.countContacts", req, new CountContactsResp(), listener);
	}

	/**
	 * 添加联系人
	 */
	public void addContacts(AddContactsReq req, OnResultDataListener listener) {
		requestGet("contacts.addContacts", req, new BaseResp(), listener);
	}

	/**
	 * 更新联系人
	 */
	public void updateContacts(AddContactsReq req, OnResultDataListener listener) {
		// Shares AddContactsReq with addContacts; only the key differs.
		requestGet("contacts.updateContacts", req, new BaseResp(), listener);
	}

	/**
	 * 联系人信息查询
	 */
	public void getContactsFromId(GetContactsFromIdReq req, OnResultDataListener listener) {
		requestGet("contacts.getContactsFromId", req, new GetContactsFromIdResp(), listener);
	}

	/**
	 * 删除联系人
	 */
	public void removeContacts(RemoveContactReq req, OnResultDataListener listener) {
		// The key string is sent exactly as written here, and RemoveContactReq is the request
		// type. removeLeaves and removeMaintenance also take RemoveContactReq with their own keys.
		requestGet("contacts.removeContactss", req, new BaseResp(), listener);
	}

	/**
	 * 客户列表查询
	 */
	public void listCustomer(ListCustomerReq req, OnResultDataListener listener) {
		requestGet("customer.listCustomer", req, new ListCustomerResp(), listener);
	}

	/**
	 * 客户计数查询
	 */
	public void countCustomer(ListCustomerReq req, OnResultDataListener listener) {
		// Reuses CountContactsResp, the same response type countContacts uses, for the customer
		// count key.
		requestGet("customer.countCustomer", req, new CountContactsResp(), listener);
	}

	/**
	 * 添加客户
	 */
	public void addCustomer(AddCustomerReq req, OnResultDataListener listener) {
		requestGet("customer.addCustomer", req, new BaseResp(), listener);
	}

	/**
	 * 更新客户
	 */
	public void updateCustomer(AddCustomerReq req, OnResultDataListener listener) {
		// Shares AddCustomerReq with addCustomer; only the key differs.
		requestGet("customer.updateCustomer", req, new BaseResp(), listener);
	}

	/**
	 * 客户信息查询
	 */
	public void getCustomerFromId(GetCustomerFromIdReq req, OnResultDataListener listener) {
		requestGet("customer.getCustomerFromId", req, new GetCustomerFromIdResp(), listener);
	}

	/**
	 * 删除客户
	 */
	public void removeCustomer(RemoveCustomerReq req, OnResultDataListener listener) {
		requestGet("customer.removeCustomers", req, new BaseResp(), listener);
	}

	/**
	 * 消息列表查询
	 */
	public void listMessage(ListMessageReq req, OnResultDataListener listener) {
		requestGet("message.listMessage", req, new ListMessageResp(), listener);
	}

	/**
	 * 消息已读
	 */
	public void readMessages(ReadMessageReq req, OnResultDataListener listener, Object... extras) {
		// The extras are forwarded unchanged. The response is a plain BaseResp, so this endpoint
		// has no response type of its own.
		requestGet("message.readMessages", req, new BaseResp(), listener, extras);
	}

	/**
	 * 消息查询
	 */
	public void getMessageFromId(GetMessageFromIdReq req, OnResultDataListener listener) {
		requestGet("message.getMessageFromId", req, new GetMessageFromIdResp(), listener);
	}

	/**
	 * 提醒列表查询
	 */
	public void listRemind(ListRemindReq req, OnResultDataListener listener) {
		requestGet("remind.listRemind", req, new ListRemindResp(), listener);
	}

	/**
	 * 提醒信息查询
	 */
	public void getRemindFromId(GetRemindFromIdReq req, OnResultDataListener listener) {
		requestGet("remind.getRemindFromId", req, new GetRemindFromIdResp(), listener);
	}

	/**
	 * 添加提醒
	 */
	public void addRemind(AddRemindReq req, OnResultDataListener listener) {
		// addRemind and updateRemind share AddRemindReq; the key decides between create and
		// update.
		requestGet("remind.addRemind", req, new BaseResp(), listener);
	}

	/**
	 * 更新提醒
	 */
	public void updateRemind(AddRemindReq req, OnResultDataListener listener) {
		requestGet("remind.updateRemind", req, new BaseResp(), listener);
	}

	/**
	 * 删除提醒
	 */
	public void removeRemind(RemoveRemindReq req, OnResultDataListener listener) {
		requestGet("remind.removeReminds", req, new BaseResp(), listener);
	}

	/**
	 * 提醒类型列表查询
	 */
	public void listRemindType(ListRemindTypeReq req, OnResultDataListener listener) {
		// Takes its own ListRemindTypeReq, unlike the other list methods here that build their
		// type request internally.
		requestGet("remind.listRemindType", req, new ListRemindTypeResp(), listener);
	}

	/**
	 * 提醒完成
	 */
	public void remindDone(RemindDoneReq req, OnResultDataListener listener) {
		// The key remind.done does not follow the method name, and RemindDoneReq carries the data.
		requestGet("remind.done", req, new BaseResp(), listener);
	}

	/**
	 * Has no doc comment, but it pairs with expenseProfile: both take ListExpenseReq, so the same
	 * filter can fetch the list and the breakdown.
	 */
	public void listExpense(ListExpenseReq req, OnResultDataListener listener) {
		requestGet("expense.listExpense", req, new ListExpenseResp(), listener);
	}

	/**
	 * 费用种类分布
	 */
	public void expenseProfile(ListExpenseReq req, OnResultDataListener listener) {
		// Same ListExpenseReq as listExpense, with ExpenseProfileResp as the reply type instead of
		// ListExpenseResp.
		requestGet("expense.expenseProfile", req, new ExpenseProfileResp(), listener);
	}

	/**
	 * Expense types use the expenseType module key rather than expense, as do the three other
	 * expenseType methods below.
	 */
	public void listExpenseType(ListExpenseTypeReq req, OnResultDataListener listener) {
		requestGet("expenseType.listExpenseType", req, new ListExpenseTypeResp(), listener);
	}

	/**
	 * 费用详细信息
	 */
	public void getExpenseFromId(GetExpenseFromIdReq req, OnResultDataListener listener) {
		requestGet("expense.getExpenseFromId", req, new GetExpenseFromIdResp(), listener);
	}

	/**
	 * Plural key expense.removeExpenses with RemoveExpenseReq; the response is a plain BaseResp.
	 */
	public void removeExpenses(RemoveExpenseReq req, OnResultDataListener listener) {
		requestGet("expense.removeExpenses", req, new BaseResp(), listener);
	}

	public void getExpenseTypeFromId(GetExpenseTypeFromIdReq req, OnResultDataListener listener) {
		requestGet("expenseType.getExpenseTypeFromId", req, new GetExpenseTypeFromIdResp(), listener);
	}

	/**
	 * Key expenseType.removeExpenseTypes with RemoveExpenseTypeReq, mirroring removeExpenses for
	 * types.
	 */
	public void removeExpenseTypes(RemoveExpenseTypeReq req, OnResultDataListener listener) {
		requestGet("expenseType.removeExpenseTypes", req, new BaseResp(), listener);
	}

	public void addExpenseType(AddExpenseTypeReq req, OnResultDataListener listener) {
		requestGet("expenseType.addExpenseType", req, new BaseResp(), listener);
	}

	/**
	 * addExpense and updateExpense share AddExpenseReq; only the key differs.
	 */
	public void addExpense(AddExpenseReq req, OnResultDataListener listener) {
		requestGet("expense.addExpense", req, new BaseResp(), listener);
	}

	public void updateExpense(AddExpenseReq req, OnResultDataListener listener) {
		requestGet("expense.updateExpense", req, new BaseResp(), listener);
	}

	/**
	 * Settlement changes go through their own request type, separate from AddExpenseReq used by
	 * updateExpense.
	 */
	public void updateExpenseSettlement(UpdateExpenseSettlementReq req, OnResultDataListener listener) {
		requestGet("expense.updateExpenseSettlement", req, new BaseResp(), listener);
	}

	/**
	 * Sent under the report module key rather than expense, alongside the other report.* methods.
	 */
	public void getExpenseReport(GetExpenseReportReq req, OnResultDataListener listener) {
		requestGet("report.getExpenseReport", req, new GetExpenseReportResp(), listener);
	}

	/**
	 * 调度单报表
	 */
	public void getSchedulingReport(GetSchedulingReportReq req, OnResultDataListener listener) {
		requestGet("report.getSchedulingReport", req, new GetSchedulingReportResp(), listener);
	}

	/**
	 * 行程报表
	 */
	public void getTravelReport(GetTravelReportReq req, OnResultDataListener listener) {
		// getTravelReport and getObdTravelReport share GetTravelReportReq and GetTravelReportResp;
		// only the key prefix (report versus obd) differs.
		requestGet("report.getTravelReport", req, new GetTravelReportResp(), listener);
	}

	/**
	 * OBD行程报表
	 */
	public void getObdTravelReport(GetTravelReportReq req, OnResultDataListener listener) {
		// Same request and response types as getTravelReport, sent under the obd module key.
		requestGet("obd.getObdTravelReport", req, new GetTravelReportResp(), listener);
	}

	/**
	 * Sends a bare BaseReq and forwards the extras unchanged. It is one of the few methods that
	 * takes no request object from the caller.
	 */
	public void getImageConfig(OnResultDataListener listener, Object... extras) {
		requestGet("operation.getImageConfig", new BaseReq(), new GetImageConfigResp(), listener, extras);
	}

	public void listScheduling(ListSchedulingReq req, OnResultDataListener listener) {
		requestGet("scheduling.listScheduling", req, new ListSchedulingResp(), listener);
	}

	public void setGrabing(SetGrabingReq req, OnResultDataListener listener) {
		// Marks grabbing on a scheduling record; the response is a plain BaseResp.
		requestGet("scheduling.setGrabing", req, new BaseResp(), listener);
	}

	public void updateStatus(UpdateStatusReq req, OnResultDataListener listener) {
		// UpdateStatusReq is also used by updateTaskStatus under a goodsTask key; the two share a
		// request shape but not an endpoint.
		requestGet("scheduling.updateStatus", req, new BaseResp(), listener);
	}

	/**
	 * 关闭调度单
	 */
	public void closeScheduling(CloseSchedulingReq req, OnResultDataListener listener) {
		requestGet("scheduling.closeScheduling", req, new BaseResp(), listener);
	}

	public void getSchedulingFromId(GetSchedulingFromIdReq req, OnResultDataListener listener) {
		requestGet("scheduling.getSchedulingFromId", req, new GetSchedulingFromIdResp(), listener);
	}

	/**
	 * Overloaded: a ListSchedulingReq argument picks this method and the
	 * scheduling.listSchedulingByDriver key, while a ListDriverBySchedulingReq picks the overload
	 * that calls driver.listDriverByScheduling. The choice is made from the argument's static type
	 * when the call is compiled.
	 */
	public void listSchedulingByDriver(ListSchedulingReq req, OnResultDataListener listener) {
		requestGet("scheduling.listSchedulingByDriver", req, new ListSchedulingResp(), listener);
	}

	public void listSchedulingByVehicle(ListSchedulingReq req, OnResultDataListener listener) {
		// Same ListSchedulingReq and ListSchedulingResp as listScheduling; only the key narrows
		// the listing.
		requestGet("scheduling.listSchedulingByVehicle", req, new ListSchedulingResp(), listener);
	}

	public void listOrderType(ListOrderTypeReq req, OnResultDataListener listener) {
		// ListOrderTypeResp is reused by listSchAssignTypes, listCity and listLeaveType, so it
		// serves as the reply type for several lookup lists.
		requestGet("orderType.listOrderType", req, new ListOrderTypeResp(), listener);
	}

	/**
	 * 获取定制功能
	 */
	public void listCustomize(ListCustomizeReq req, OnResultDataListener listener) {
		requestGet("customize.listCustomize", req, new ListCustomizeResp(), listener);
	}

	/**
	 * 调度司机列表查询
	 */
	public void listSchedulingByDriver(ListDriverBySchedulingReq req, OnResultDataListener listener) {
		// Despite the method name, this overload calls driver.listDriverByScheduling and builds a
		// ListDriverResp, the same reply type as listDriver.
		requestGet("driver.listDriverByScheduling", req, new ListDriverResp(), listener);
	}

	/**
	 * 调度车辆列表查询
	 */
	public void listVehicleByScheduling(ListVehicleBySchedulingReq req, OnResultDataListener listener) {
		requestGet("vehicle.listVehicleByScheduling", req, new ListVehicleResp(), listener);
	}

	/**
	 * 添加调度
	 */
	public void addScheduling(AddSchedulingReq req, OnResultDataListener listener, Object... params) {
		// Goes through requestPost rather than requestGet and forwards the params unchanged.
		// updateScheduling uses the same path with AddSchedulingReq.
		requestPost("scheduling.addScheduling", req, new BaseResp(), listener, params);
	}

	/**
	 * 更新调度
	 */
	public void updateScheduling(AddSchedulingReq req, OnResultDataListener listener, Object... params) {
		requestPost("scheduling.updateScheduling", req, new BaseResp(), listener, params);
	}

	/**
	 * 删除调度
	 */
	public void removeScheduling(RemoveSchedulingReq req, OnResultDataListener listener) {
		// The key scheduling.removeSchedulings is plural. RemoveSchedulingReq is also the request
		// type for removeGoods.
		requestGet("scheduling.removeSchedulings", req, new BaseResp(), listener);
	}

	public void listHistory(ListHistoryReq req, OnResultDataListener listener) {
		requestGet("history.listHistory", req, new ListHistoryResp(), listener);
	}

	public void listFence(ListFenceReq req, OnResultDataListener listener) {
		requestGet("fence.listFence", req, new ListFenceResp(), listener);
	}

	/**
	 * 添加围栏
	 */
	public void addFence(AddFenceReq req, OnResultDataListener listener) {
		// addFence and updateFence share AddFenceReq; only the key differs.
		requestGet("fence.addFence", req, new BaseResp(), listener);
	}

	/**
	 * 更新围栏
	 */
	public void updateFence(AddFenceReq req, OnResultDataListener listener) {
		requestGet("fence.updateFence", req, new BaseResp(), listener);
	}

	public void getFenceFromId(GetFenceFromIdReq req, OnResultDataListener listener) {
		requestGet("fence.getFenceFromId", req, new GetFenceFromIdResp(), listener);
	}

	/**
	 * 删除围栏
	 */
	public void removeFence(RemoveFenceReq req, OnResultDataListener listener) {
		requestGet("fence.removeFences", req, new BaseResp(), listener);
	}

	/**
	 * 围栏分配列表查询
	 */
	public void listFenceVehicle(ListFenceVehicleReq req, OnResultDataListener listener) {
		// Lists fence-to-vehicle assignments under the fenceVehicle module key. listVehicleInFence
		// reaches the same data from the vehicle side with its own types.
		requestGet("fenceVehicle.listFenceVehicle", req, new ListFenceVehicleResp(), listener);
	}

	/**
	 * 车辆围栏分配列表查询
	 */
	public void listVehicleInFence(ListVehicleInFenceReq req, OnResultDataListener listener) {
		requestGet("vehicle.listVehicleInFence", req, new ListVehicleInFenceResp(), listener);
	}

	/**
	 * 更新围栏分配
	 */
	public void updateVehicles(UpdateVehiclesReq req, OnResultDataListener listener) {
		// Writes fence assignments through fenceVehicle.updateVehicles. Despite the method name,
		// it does not touch the vehicle module.
		requestGet("fenceVehicle.updateVehicles", req, new BaseResp(), listener);
	}

	/**
	 * 获取调度审批
	 */
	public void listForScheduling(ListApprovalReq req, OnResultDataListener listener) {
		// listForScheduling, listForExpense, listForLeave and listForMaintenance all take
		// ListApprovalReq and build ListApprovalResp. Only the key chooses which kind of approval
		// is listed.
		requestGet("approval.listForScheduling", req, new ListApprovalResp(), listener);
	}

	/**
	 * 获取报销审批
	 */
	public void listForExpense(ListApprovalReq req, OnResultDataListener listener) {
		requestGet("approval.listForExpense", req, new ListApprovalResp(), listener);
	}

	/**
	 * 列出需要我审核的请假
	 */
	public void listForLeave(ListApprovalReq req, OnResultDataListener listener) {
		requestGet("approval.listForLeave", req, new ListApprovalResp(), listener);
	}

	/**
	 * 列出需要我审核保养清单
	 */
	public void listForMaintenance(ListApprovalReq req, OnResultDataListener listener) {
		requestGet("approval.listForMaintenance", req, new ListApprovalResp(), listener);
	}

	/**
	 * 得到保养详情
	 */
	public void getMaintenanceFromId(GetMaintenanceFromIdReq req, OnResultDataListener listener) {
		requestGet("maintenance.getMaintenanceFromId", req, new GetMaintenanceFromIdResp(), listener);
	}

	/**
	 * 得到请假详情
	 */
	public void getLeaveFromId(GetLeaveFromIdReq req, OnResultDataListener listener) {
		requestGet("leave.getLeaveFromId", req, new GetLeaveFromIdResp(), listener);
	}

	public void approvalVeto(ApprovalVetoReq req, OnResultDataListener listener) {
		// approvalVeto and approvalApprove each have their own request type and return a plain
		// BaseResp.
		requestGet("approval.veto", req, new BaseResp(), listener);
	}

	public void approvalApprove(ApprovalApproveReq req, OnResultDataListener listener) {
		requestGet("approval.approve", req, new BaseResp(), listener);
	}

	public void getApproval(GetApprovalReq req, OnResultDataListener listener) {
		// Fetches one approval record with its own request and response pair.
		requestGet("approval.getApproval", req, new GetApprovalResp(), listener);
	}

	/**
	 * 获取分享令牌
	 */
	public void getShareToken(GetShareTokenReq req, OnResultDataListener listener) {
		// getShareToken and getShareRangeToken share GetShareTokenReq and GetShareTokenResp; the
		// key alone picks the range variant.
		requestGet("monitor.getShareToken", req, new GetShareTokenResp(), listener);
	}

	/**
	 * 获取时间段分享令牌
	 */
	public void getShareRangeToken(GetShareTokenReq req, OnResultDataListener listener) {
		requestGet("monitor.getShareRangeToken", req, new GetShareTokenResp(), listener);
	}

	/**
	 * 获取轨迹数据
	 */
	public void getTravelTrack(GetTravelTrackReq req, OnResultDataListener listener) {
		// Sent under the scheduling key, but it builds GetRangeLngLatsResp, the same reply type as
		// getRangeLngLats, so both track calls share a response shape.
		requestGet("scheduling.getTravelTrack", req, new GetRangeLngLatsResp(), listener);
	}

	public void getRangeLngLats(GetRangeLngLatsReq req, OnResultDataListener listener) {
		// mockGetRangeLngLats uses the same request and response types with a mockData key, so
		// switching to the mock needs only a different key.
		requestGet("monitor.getRangeLngLats", req, new GetRangeLngLatsResp(), listener);
	}

	/**
	 * 批量导入联系人
	 */
	public void batchContacts(BatchContactsReq req, OnResultDataListener listener) {
		// One of the few methods that use requestPost. The batch of contacts travels in
		// BatchContactsReq.
		requestPost("contacts.batchContacts", req, new BaseResp(), listener);
	}

	/**
	 * 下载文件
	 */
	public void downFile(DownFileReq req, OnResultDataListener listener) {
		// The only method with no endpoint key; everything about the download comes from req and
		// the inherited requestDownFile.
		requestDownFile(req, new DownFileResp(), listener);
	}

	/**
	 * 调度单计数查询
	 */
	public void countScheduling(CountSchedulingReq req, OnResultDataListener listener) {
		requestGet("scheduling.countScheduling", req, new CountSchedulingResp(), listener);
	}

	/**
	 * 提交反馈功能
	 */
	public void addFeedback(AddFeedbackReq req, OnResultDataListener listener) {
		// Feedback submission goes through requestGet, like most writes here, with a plain
		// BaseResp.
		requestGet("feedback.addFeedback", req, new BaseResp(), listener);
	}

	/**
	 * 设置断油电状态
	 */
	public void setOilStatus(SetOilStatusReq req, OnResultDataListener listener) {
		// Changes a vehicle's oil status under the monitor module key and builds only a BaseResp.
		requestGet("monitor.setOilStatus", req, new BaseResp(), listener);
	}

	/**
	 * 获取分享链接
	 */
	public void getSharePath(GetSharePathReq req, OnResultDataListener listener) {
		requestGet("scheduling.getSharePath", req, new GetSharePathResp(), listener);
	}

	/**
	 * 获取分组列表
	 */
	public void listGroup(OnResultDataListener listener, Object... params) {
		// Builds its own ListGroupReq, so the caller passes only the listener and the params,
		// which are forwarded unchanged.
		requestGet("group.listGroup", new ListGroupReq(), new ListGroupResp(), listener, params);
	}

	/**
	 * 获取车辆的违章信息
	 */
	public void queryByVehicleId(QueryByVehicleIdReq req, OnResultDataListener listener) {
		// Sets the request's read timeout to 30000 before handing it over. The setter changes the
		// caller's own req object, so a reused request keeps this value, and the call has to come
		// before requestGet to apply.
		req.setTimeReadOut(30000);
		requestGet("violation.queryByVehicleId", req, new QueryByVehicleIdResp(), listener);
	}

	/**
	 * 获取车辆的违章信息
	 */
	public void queryByPlateNo(QueryByPlateNoReq req, OnResultDataListener listener) {
		// Same timeout step as queryByVehicleId. This lookup by plate number also builds
		// QueryByVehicleIdResp, so both lookups share one reply type.
		req.setTimeReadOut(30000);
		requestGet("violation.queryByPlateNo", req, new QueryByVehicleIdResp(), listener);
	}

	/**
	 * 获取车辆违章信息
	 */
	public void groupByVehicle(GroupByVehicleReq req, OnResultDataListener listener) {
		// Groups violations per vehicle through its own GroupByVehicleReq and GroupByVehicleResp.
		requestGet("violation.groupByVehicle", req, new GroupByVehicleResp(), listener);
	}

	/**
	 * 获取车辆违章详情列表
	 */
	public void listViolation(ListViolationReq req, OnResultDataListener listener, Object... params) {
		// Params are forwarded unchanged, as in the other varargs methods.
		requestGet("violation.listViolation", req, new ListViolationResp(), listener, params);
	}

	/**
	 * 地图获取分组车辆模拟数据
	 */
	public void getMockAllLngLatsGroup(GetMockAllLngLatsReq req, OnResultDataListener listener) {
		// Mock counterpart of getAllLngLatsGroup with its own request and response types under the
		// mockData key.
		requestGet("mockData.getAllLngLatsGroup", req, new GetMockAllLngLatsResp(), listener);
	}

	/**
	 * 获取轨迹模拟数据
	 */
	public void mockGetRangeLngLats(GetRangeLngLatsReq req, OnResultDataListener listener) {
		requestGet("mockData.getRangeLngLats", req, new GetRangeLngLatsResp(), listener);
	}

	/**
	 * 公司视频关闭
	 */
	public void closeVideoByCompany() {
		// Passes null as the listener and takes no argument, so this method gives its caller no
		// way to observe the result.
		requestGet("video.closeVideoByCompany", new BaseReq(), new BaseResp(), null);
	}

	/**
	 * 获取线上最新APP版本
	 */
	public void getLatestApp(OnResultDataListener listener) {
		// Builds its own GetLatestAppReq, so the caller supplies only the listener.
		requestGet("appUpdate.getLatestApp", new GetLatestAppReq(), new GetLatestAppResp(), listener);
	}

	/**
	 * 计算审批个数
	 */
	public void countForApproval(OnResultDataListener listener) {
		// Builds a fresh CountMsgReq, the request type of the deprecated countMsg, and sends it to
		// the approval.countForApproval key.
		requestGet("approval.countForApproval", new CountMsgReq(), new CountMsgResp(), listener);
	}

	/**
	 * 广播任务列表查询
	 */
	public void listTask(ListTaskReq req, OnResultDataListener listener) {
		requestGet("broadcast.listTask", req, new ListTaskResp(), listener);
	}

	/**
	 * 广播模板查询
	 */
	public void listTemplate(ListTemplateReq req, OnResultDataListener listener) {
		// listTemplate, addTemplate and removeTemplate each have their own request type and share
		// the broadcast module key.
		requestGet("broadcast.listTemplate", req, new ListTemplateResp(), listener);
	}

	/**
	 * 广播模板添加
	 */
	public void addTemplate(AddTemplateReq req, OnResultDataListener listener) {
		requestGet("broadcast.addTemplate", req, new BaseResp(), listener);
	}

	/**
	 * 广播模板删除
	 */
	public void removeTemplate(RemoveTemplateReq req, OnResultDataListener listener) {
		requestGet("broadcast.removeTemplate", req, new BaseResp(), listener);
	}

	/**
	 * 广播前查询条数
	 */
	public void receiversCount(ReceiversCountReq req, OnResultDataListener listener) {
		// Receiver counting has its own request and response types under the broadcast key,
		// separate from countSms.
		requestGet("broadcast.receiversCount", req, new ReceiversCountResp(), listener);
	}

	/**
	 * 广播 计算短信数量
	 */
	public void countSms(CountSmsReq req, OnResultDataListener listener, Object... params) {
		// The params are forwarded unchanged to requestGet together with CountSmsReq.
		requestGet("broadcast.countSms", req, new CountSmsResp(), listener, params);
	}

	/**
	 * 添加广播
	 */
	public void addTask(AddTaskReq req, OnResultDataListener listener) {
		// Creates a broadcast task through requestGet with AddTaskReq; listTask reads the tasks
		// back with ListTaskReq.
		requestGet("broadcast.addTask", req, new BaseResp(), listener);
	}

	/**
	 * 获取平台广播记录
	 */
	public void listBroadcast(ListBroadcastReq req, OnResultDataListener listener) {
		// The key uses the spelling adminBroadCast.listBroadCast exactly as sent, while the types
		// are named ListBroadcastReq and ListBroadcastResp.
		requestGet("adminBroadCast.listBroadCast", req, new ListBroadcastResp(), listener);
	}

	/**
	 * 获取公告列表
	 */
	public void listNotice(OnResultDataListener listener) {
		// Builds its own ListNoticeReq, so notices cannot be filtered by the caller.
		requestGet("notice.listNotice", new ListNoticeReq(), new ListNoticeResp(), listener);
	}

	/**
	 * 获取国家列表
	 */
	public void listCountry(OnResultDataListener listener) {
		// Sends a bare BaseReq and builds ListCountryResp; the caller passes only the listener.
		requestGet("country.listCountry", new BaseReq(), new ListCountryResp(), listener);
	}

	/**
	 * 请假列表查询
	 */
	public void listLeave(ListLeaveReq req, OnResultDataListener listener) {
		requestGet("leave.listLeave", req, new ListLeaveResp(), listener);
	}

	/**
	 * 请假计数查询
	 */
	public void countLeave(ListLeaveReq req, OnResultDataListener listener) {
		// listLeave, countLeave and getLeaveReport all take ListLeaveReq. countLeave builds
		// CountLeaveResp, while the report reuses ListLeaveResp.
		requestGet("leave.countLeave", req, new CountLeaveResp(), listener);
	}

	/**
	 * 请假报表查询
	 */
	public void getLeaveReport(ListLeaveReq req, OnResultDataListener listener) {
		// Sent under the report module key, but the reply type is the same ListLeaveResp that
		// listLeave uses.
		requestGet("report.getLeaveReport", req, new ListLeaveResp(), listener);
	}

	/**
	 * 保养单列表查询
	 */
	public void listMaintenance(ListMaintenanceReq req, OnResultDataListener listener) {
		requestGet("maintenance.listMaintenance", req, new ListMaintenanceResp(), listener);
	}

	/**
	 * 保养单计数查询
	 */
	public void countMaintenance(ListMaintenanceReq req, OnResultDataListener listener) {
		// Mirrors countLeave: the same ListMaintenanceReq as listMaintenance, with
		// CountMaintenanceResp as the reply type.
		requestGet("maintenance.countMaintenance", req, new CountMaintenanceResp(), listener);
	}

	/**
	 * 保养报表查询
	 */
	public void getMaintenanceReport(ListMaintenanceReq req, OnResultDataListener listener) {
		// Report key, but it reuses ListMaintenanceResp, the same reply type as listMaintenance.
		requestGet("report.getMaintenanceReport", req, new ListMaintenanceResp(), listener);
	}

	/**
	 * 车辆行程记录
	 */
	public void listTravel(ListTravelReq req, OnResultDataListener listener) {
		requestGet("vehicle.listTravel", req, new ListTravelResp(), listener);
	}

	/**
	 * 获取推荐码
	 */
	public void getReferral(OnResultDataListener listener) {
		// Takes no request from the caller and sends a bare BaseReq under the company module key.
		requestGet("company.getReferral", new BaseReq(), new GetReferralResp(), listener);
	}

	/**
	 * 推荐列表查询
	 */
	public void listReferral(ListReferralReq req, OnResultDataListener listener) {
		requestGet("company.listReferral", req, new ListReferralResp(), listener);
	}

	/**
	 * 平台广播记录详情查询
	 */
	public void listDealBroadCast(ListDealBroadCastReq req, OnResultDataListener listener) {
		// Uses the same adminBroadCast module key as listBroadcast, with its own
		// ListDealBroadCastReq and ListDealBroadCastResp.
		requestGet("adminBroadCast.listDealBroadCast", req, new ListDealBroadCastResp(), listener);
	}

	/**
	 * 账单查询记录列表
	 */
	public void listBilling(ListBillReq req, OnResultDataListener listener) {
		// listBilling, listSms, listSendSms and listSendTts all share ListBillReq and ListBillResp
		// under the billing module; only the key selects which record list comes back.
		requestGet("billing.listBilling", req, new ListBillResp(), listener);
	}

	/**
	 * 短信记录列表
	 */
	public void listSms(ListBillReq req, OnResultDataListener listener) {
		requestGet("billing.listSms", req, new ListBillResp(), listener);
	}

	/**
	 * 短信发送列表
	 */
	public void listSendSms(ListBillReq req, OnResultDataListener listener) {
		requestGet("billing.listSendSms", req, new ListBillResp(), listener);
	}

	/**
	 * TTS发送列表
	 */
	public void listSendTts(ListBillReq req, OnResultDataListener listener) {
		requestGet("billing.listSendTts", req, new ListBillResp(), listener);
	}

	/**
	 * Takes the same ListBillReq as the billing lists but uses the genericBill module key and its
	 * own ListWzResp.
	 */
	public void listWz(ListBillReq req, OnResultDataListener listener) {
		requestGet("genericBill.listWz", req, new ListWzResp(), listener);
	}

	/**
	 * 获取车辆停留历史数据
	 */
	public void listStop(ListStopReq req, OnResultDataListener listener) {
		// Stop history is fetched with ListStopReq and ListStopResp under the stop module key.
		requestGet("stop.listStop", req, new ListStopResp(), listener);
	}

	/**
	 * 行程分配类型获取
	 */
	public void listSchAssignTypes(OnResultDataListener listener) {
		// Builds its own ListSchAssignTypesReq and reuses ListOrderTypeResp. listLeaveType builds
		// the same pair under a leave key.
		requestGet("scheduling.listSchAssignTypes", new ListSchAssignTypesReq(), new ListOrderTypeResp(), listener);
	}

	/**
	 * 列出用户菜单
	 */
	public void listUserMenu(OnResultDataListener listener) {
		// Builds its own ListUserMenuReq, so the caller passes only the listener.
		requestGet("menu.listUserMenu", new ListUserMenuReq(), new ListUserMenuResp(), listener);
	}

	/**
	 * 客户树形列表查询
	 */
	public void listCustomerTree(OnResultDataListener listener) {
		// Sends a bare BaseReq and builds ListCustomerTreeResp, separate from ListCustomerResp
		// used by listCustomer.
		requestGet("customer.listCustomerTree", new BaseReq(), new ListCustomerTreeResp(), listener);
	}

	/**
	 * 获取城市列表
	 */
	public void listCity(OnResultDataListener listener) {
		// Sends a bare BaseReq, and the city list reuses ListOrderTypeResp.
		requestGet("city.listCity", new BaseReq(), new ListOrderTypeResp(), listener);
	}

	/**
	 * 加油卡列表查询
	 */
	public void listOilCard(ListOilCardReq req, OnResultDataListener listener) {
		requestGet("oilCard.listOilCard", req, new ListOilCardResp(), listener);
	}

	/**
	 * 加油卡添加
	 */
	public void addOilCard(AddOilCardReq req, OnResultDataListener listener) {
		// addOilCard, updateOilCard and removeOilCard all take AddOilCardReq, so even removal is
		// built from the add request type; only the key differs.
		requestGet("oilCard.add", req, new BaseResp(), listener);
	}

	/**
	 * 获取加油卡信息
	 */
	public void getOilCardFromId(GetOilCardFromIdReq req, OnResultDataListener listener) {
		requestGet("oilCard.getOilCardFromId", req, new GetOilCardFromIdResp(), listener);
	}

	/**
	 * 加油卡修改
	 */
	public void updateOilCard(AddOilCardReq req, OnResultDataListener listener) {
		requestGet("oilCard.update", req, new BaseResp(), listener);
	}

	/**
	 * 加油卡删除
	 */
	public void removeOilCard(AddOilCardReq req, OnResultDataListener listener) {
		// Removal takes AddOilCardReq rather than a separate remove type, so the caller fills
		// whatever fields that type needs.
		requestGet("oilCard.remove", req, new BaseResp(), listener);
	}

	/**
	 * 添加加油卡详情
	 */
	public void addDetailOilCard(AddDetailOilCardReq req, OnResultDataListener listener) {
		// addDetailOilCard and removeDetailOilCard share AddDetailOilCardReq under the oilCard
		// module key.
		requestGet("oilCard.addDetail", req, new BaseResp(), listener);
	}

	/**
	 * 获取加油卡历史记录
	 */
	public void listOilCardDetail(ListOilCardDetailReq req, OnResultDataListener listener) {
		// The history list reuses ListOilCardResp, the same reply type as listOilCard, with its
		// own ListOilCardDetailReq.
		requestGet("oilCard.listOilCardDetail", req, new ListOilCardResp(), listener);
	}

	/**
	 * 加油卡历史记录删除
	 */
	public void removeDetailOilCard(AddDetailOilCardReq req, OnResultDataListener listener) {
		requestGet("oilCard.removeDetail", req, new BaseResp(), listener);
	}

	/**
	 * 获取订单记录列表
	 */
	public void listSchOrder(ListSchOrderReq req, OnResultDataListener listener) {
		// Order records come from the productOrder module key with ListSchOrderReq and
		// ListSchOrderResp.
		requestGet("productOrder.listSchOrder", req, new ListSchOrderResp(), listener);
	}

	public void withDraw(WithDrawReq req, OnResultDataListener listener) {
		// Shares the productOrder module key with listSchOrder and builds a plain BaseResp.
		requestGet("productOrder.withDraw", req, new BaseResp(), listener);
	}

	/**
	 * 分配司机
	 */
	public void assignDriver(AssignDriverReq req, OnResultDataListener listener) {
		// Driver assignment goes to a scheduling key, not a driver one, and AssignDriverReq
		// carries the data.
		requestGet("scheduling.assignDriver", req, new BaseResp(), listener);
	}

	/**
	 * 获取请假类型
	 */
	public void listLeaveType(OnResultDataListener listener) {
		// Builds a ListSchAssignTypesReq even for leave types, so the request shape matches
		// listSchAssignTypes and only the key differs.
		requestGet("leave.listLeaveType", new ListSchAssignTypesReq(), new ListOrderTypeResp(), listener);
	}

	/**
	 * 申请请假
	 */
	public void addLeave(AddLeaveReq req, OnResultDataListener listener) {
		requestGet("leave.addLeave", req, new BaseResp(), listener);
	}

	/**
	 * 更新请假
	 */
	public void updateLeave(AddLeaveReq req, OnResultDataListener listener) {
		// addLeave and updateLeave share AddLeaveReq; only the key differs.
		requestGet("leave.updateLeave", req, new BaseResp(), listener);
	}

	/**
	 * 获取OBD详情
	 */
	public void getOBDDetail(AddVehicleReq req, OnResultDataListener listener) {
		// Takes AddVehicleReq, the same type used to add and update vehicles, and builds
		// GetOBDDetailResp.
		requestGet("obd.getDetail", req, new GetOBDDetailResp(), listener);
	}

	/**
	 * 删除请假
	 */
	public void removeLeaves(RemoveContactReq req, OnResultDataListener listener) {
		// Deletes leave records with RemoveContactReq, the request type also used to remove
		// contacts and maintenance records.
		requestGet("leave.removeLeaves", req, new BaseResp(), listener);
	}

	/**
	 * 维修物品列表查询
	 */
	public void listRepairs(MaintenanceRepairsWorksReq req, OnResultDataListener listener, Object... params) {
		// listRepairs and listWorks share MaintenanceRepairsWorksReq and
		// MaintenanceRepairsWorksResp and forward their params unchanged; only the key differs.
		requestGet("maintenance.listRepairs", req, new MaintenanceRepairsWorksResp(), listener, params);
	}

	/**
	 * 维修工时 列表查询
	 */
	public void listWorks(MaintenanceRepairsWorksReq req, OnResultDataListener listener, Object... params) {
		requestGet("maintenance.listWorks", req, new MaintenanceRepairsWorksResp(), listener, params);
	}

	/**
	 * 删除保养
	 */
	public void removeMaintenance(RemoveContactReq req, OnResultDataListener listener) {
		// Another remove call built on RemoveContactReq, under the plural
		// maintenance.removeMaintenances key.
		requestGet("maintenance.removeMaintenances", req, new BaseResp(), listener);
	}

	/**
	 * 添加保养
	 */
	public void addMaintenance(AddMaintenanceReq req, OnResultDataListener listener) {
		// addMaintenance and updateMaintenance go through requestPost rather than requestGet, with
		// AddMaintenanceReq for both.
		requestPost("maintenance.addMaintenance", req, new BaseResp(), listener);
	}

	/**
	 * 修改保养
	 */
	public void updateMaintenance(AddMaintenanceReq req, OnResultDataListener listener) {
		requestPost("maintenance.updateMaintenance", req, new BaseResp(), listener);
	}

	/**
	 * 计算调度费用
	 */
	public void computeFee(ComputeFeeReq req, OnResultDataListener listener) {
		// Sends ComputeFeeReq under the scheduling module and builds ComputeFeeResp.
		requestGet("scheduling.computeFee", req, new ComputeFeeResp(), listener);
	}

	/**
	 * 添加货运任务
	 */
	public void addGoodsTaskMulti(AddGoodsTaskMultiReq req, OnResultDataListener listener, Object... params) {
		// The multi variants use requestPost and forward params. addGoodsTask and updateGoodsTask
		// send the same AddGoodsTaskMultiReq through requestGet with no params, so the request
		// type alone does not tell which path is used.
		requestPost("goodsTask.addGoodsTaskMulti", req, new BaseResp(), listener, params);
	}

	/**
	 * 更新货物任务
	 */
	public void updateGoodsTaskMulti(AddGoodsTaskMultiReq req, OnResultDataListener listener, Object... params) {
		requestPost("goodsTask.updateGoodsTaskMulti", req, new BaseResp(), listener, params);
	}

	/**
	 * 货运任务列表查询
	 */
	public void listGoodsTask(ListGoodsReq req, OnResultDataListener listener) {
		// listGoodsTask and listGoods share ListGoodsReq and ListGoodsResp; the goodsTask and
		// goods keys pick the list.
		requestGet("goodsTask.listGoodsTask", req, new ListGoodsResp(), listener);
	}

	/**
	 * 货物列表查询
	 */
	public void listGoods(ListGoodsReq req, OnResultDataListener listener) {
		requestGet("goods.listGoods", req, new ListGoodsResp(), listener);
	}

	/**
	 * 添加货物任务
	 */
	public void addGoodsTask(AddGoodsTaskMultiReq req, OnResultDataListener listener) {
		// Same AddGoodsTaskMultiReq as addGoodsTaskMulti, but sent through requestGet to the
		// single-task key.
		requestGet("goodsTask.addGoodsTask", req, new BaseResp(), listener);
	}

	/**
	 * 更新货物任务
	 */
	public void updateGoodsTask(AddGoodsTaskMultiReq req, OnResultDataListener listener) {
		requestGet("goodsTask.updateGoodsTask", req, new BaseResp(), listener);
	}

	public void getGoodsFromId(GetGoodFromIdReq req, OnResultDataListener listener) {
		// getGoodsFromId and getGoodsTaskFromId share GetGoodFromIdReq and GetGoodFromIdResp; the
		// module key decides whether a goods item or a task is looked up.
		requestGet("goods.getGoodsFromId", req, new GetGoodFromIdResp(), listener);
	}

	/**
	 * 货物删除
	 */
	public void removeGoods(RemoveSchedulingReq req, OnResultDataListener listener) {
		// Takes RemoveSchedulingReq, the request type of removeScheduling, with the goods.remove
		// key.
		requestGet("goods.remove", req, new BaseResp(), listener);
	}

	/**
	 * 货物更新
	 */
	public void updateGoods(GoodsReq req, OnResultDataListener listener) {
		// One of the requestPost calls, with GoodsReq, unlike the other goods methods that use
		// requestGet.
		requestPost("goods.updateGoods", req, new BaseResp(), listener);
	}

	public void getGoodsTaskFromId(GetGoodFromIdReq req, OnResultDataListener listener) {
		requestGet("goodsTask.getGoodsTaskFromId", req, new GetGoodFromIdResp(), listener);
	}

	/**
	 * 根据货物任务获取货物
	 */
	public void listGoodsByTask(GetGoodFromIdReq req, OnResultDataListener listener) {
		// Builds only a plain BaseResp even though it lists goods, so the reply type is the same
		// one used by the write calls.
		requestGet("goods.listGoodsByTask", req, new BaseResp(), listener);
	}

	public void removeGoodsTask(RemoveGoodsTaskReq req, OnResultDataListener listener) {
		// Task removal has its own RemoveGoodsTaskReq, unlike removeGoods, which borrows
		// RemoveSchedulingReq.
		requestGet("goodsTask.remove", req, new BaseResp(), listener);
	}

	public void spliceGoods(SpliceGoodsReq req, OnResultDataListener listener) {
		// SpliceGoodsReq carries the data, and the reply type is a plain BaseResp.
		requestGet("goods.spliceGoods", req, new BaseResp(), listener);
	}

	/**
	 * 货物修改任务状态
	 */
	public void updateTaskStatus(UpdateStatusReq req, OnResultDataListener listener) {
		// Reuses UpdateStatusReq from scheduling.updateStatus with a goodsTask key.
		requestGet("goodsTask.updateTaskStatus", req, new BaseResp(), listener);
	}

	/**
	 * 退出登录
	 */
	public void logout() {
		// Like closeVideoByCompany, it takes no listener and passes null, and it sends a bare
		// BaseReq, so the caller gets nothing back from this method.
		requestGet("user.logout", new BaseReq(), new BaseResp(), null);
	}
}
