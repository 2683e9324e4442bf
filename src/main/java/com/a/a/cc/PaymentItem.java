package com.a.a.cc;

/**
 * A billable point saved by PaymentManager. toByteArray must start with the type as a UTF string,
 * because load reads it to pick the class.
 */
public interface PaymentItem {
	/**
	 * 获取收费点的名称
	 * 
	 * @return 返回科目的名称
	 */
	public abstract String getName();

	/**
	 *    收费方式（"SMS"）
	 */
	public abstract String getType();

	/**
	 * 从字节数组中取出值
	 * 
	 * @param msh
	 *            输入的数组
	 */
	public abstract void fromByteArray(byte[] msh);

	/**
	 * 获取每次付费的数量
	 * 
	 * @return 返回付的款数
	 */
	public abstract int getPrice();

	/**
	 * 获取可付费的次数
	 * 
	 * @return 返回付费的次数
	 */
	public abstract int getPayTimes();

	/**
	 * 执行付费
	 */
	public abstract void purchase();

	/**
	 * 是否还可以付费
	 * 
	 * @return true 还有剩余次数或不限次数, false 次数已用完
	 */
	public abstract boolean isAvailable();

	/**
	 * 获取剩余次数
	 * 
	 * @return 返回剩余次数
	 */
	public abstract int getRemainingTimes();

	/**
	 * 获取付费点的描述内容
	 * 
	 * @return 返回描述内容
	 */
	public abstract String getContext();

	/**
	 * 获取花费的钱
	 * 
	 * @return 已付的总金额
	 */
	public abstract int getPaidAmount();

	/**
	 * 将数据转为字节数组
	 * 
	 * @return 字节数组
	 */
	public abstract byte[] toByteArray();
}
