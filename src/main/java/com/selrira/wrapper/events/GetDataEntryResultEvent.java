package com.selrira.wrapper.events;

/**
 * Result of a data entry request: the request status and the requested value.
 */
public class GetDataEntryResultEvent extends EventFrameworkEvent {
	/**
	 * Transaction result
	 */
	private DataModelRequestStatus dataModelRequestStatus;

	/**
	 * Requested data entry
	 */
	private String value;

	/**
	 * Sole ctor
	 * @param dataModelRequestStatus Transaction result
	 * @param value Requested data entry
	 */
	public GetDataEntryResultEvent(DataModelRequestStatus dataModelRequestStatus, String value) {
		// The value is stored independently of the status; nothing here links a failed status to a
		// null value.
		this.dataModelRequestStatus = dataModelRequestStatus;
		this.value = value;
	}

	/**
	 * Getter
	 * @return Transaction result
	 */
	public DataModelRequestStatus getDataModelRequestStatus() {
		return dataModelRequestStatus;
	}

	/**
	 * Getter
	 * @return Requested data entry
	 */
	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return "GetDataEntryResultEvent [dataModelRequestStatus="
				+ dataModelRequestStatus + ", value=" + value
				+ ", toString()=" + super.toString() + "]";
	}
}
