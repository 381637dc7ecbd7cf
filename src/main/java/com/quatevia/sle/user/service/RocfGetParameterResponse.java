/*
 * Renders the value of one ROCF get-parameter response as text. The response's parameter name
 * picks which getter is read, and paramValueToString turns that single value into a display
 * string. Numbers become their decimal form, enum-like values their literal, and lists their own
 * toString. Absent optional values become "NULL".
 */
package com.quatevia.sle.user.service;

import java.util.List;

public interface RocfGetParameterResponse {
    RocfParamName getParamName();
    int getBufferSize();
    ReturnServiceDeliveryMode getDeliveryMode();
    Integer getLatencyLimit();
    List<MasterChannelComposition> getPermittedGlobalVCID();
    Integer getReportingCycle();
    boolean isRequestedGlobalVcId();
    MasterChannelComposition getRequestedGlobalVcid();
    int getReturnTimeoutPeriod();
    int getMinReportCycle();
    List<ControlWordType> getPermittedControlWordTypeSet();
    RequestedControlWordType getRequestedControlWorldType();
    List<Integer> getPermittedTcVcIdSet();
    Integer getRequestedTcVcId();
    List<RocfUpdateMode> getPermittedUpdateModeSet();
    RequestedRocfUpdateMode getRequestedUpdateMode();

    /**
     * Exactly one branch runs, chosen by getParamName, and it returns at once. The builder and the
     * first flag serve only the permitted-global-VCID branch.
     */
    public static String paramValueToString(
            RocfGetParameterResponse parameterResponse) {
        String NULL_STR = "NULL";

        boolean first = true;
        StringBuilder sb = new StringBuilder();

            switch(parameterResponse.getParamName()) {
                case BUFFER_SIZE    :
                    return Integer.toString(parameterResponse.getBufferSize());
                case DELIVERY_MODE    :
                    return parameterResponse.getDeliveryMode().getLiteral();
                case LATENCY_LIMIT    :
                    return parameterResponse.getLatencyLimit().toString();
                case REPORTING_CYCLE  :
                    // Reporting cycle and requested TC VCID are boxed Integers, so a null is
                    // printed as NULL instead of calling toString on it.
                    if(parameterResponse.getReportingCycle()==null) {
                        return NULL_STR;
                    } else {
                        return parameterResponse.getReportingCycle().toString();
                    }
                case RETURN_TIMEOUT_PERIOD :
                    return Integer.toString(parameterResponse.getReturnTimeoutPeriod());
                case PERMITTED_GLOBAL_VCID_SET	:
                    // Each master channel becomes one (spacecraft,version,vcid) triple per VC id,
                    // and the triples are joined by commas. For example, spacecraft 42, version 0
                    // and VC ids 1 and 2 give "(42,0,1),(42,0,2)". An empty list gives "".
                    for(MasterChannelComposition mc: parameterResponse.getPermittedGlobalVCID()) {
                        for(Integer i: mc.getVcIds()) {
                            // The flag keeps the separator off only the first triple, so the
                            // result has no leading comma.
                            if(first) {
                                first = false;
                            } else {
                                sb.append(",");
                            }
                            sb.append("(").append(mc.getSpacecraftId()).append(",").append(mc.getFrameVersion()).append(",").append(i).append(")");
                        }
                    }
                    return sb.toString();
                case REQUESTED_GLOBAL_VCID:
                    // Presence is decided by the isRequestedGlobalVcId flag, not by a null check
                    // on getRequestedGlobalVcid.
                    if(!parameterResponse.isRequestedGlobalVcId()){
                        return NULL_STR;
                    } else {
                        MasterChannelComposition mc = parameterResponse.getRequestedGlobalVcid();
                        // Unlike the permitted set, all VC ids go into one triple, using the
                        // collection's own toString.
                        return "(" + mc.getSpacecraftId()+ "," + mc.getFrameVersion() + "," + mc.getVcIds().toString() + ")";
                    }
                case PERMITTED_CONTROL_WORD_TYPE_SET :
                    return parameterResponse.getPermittedControlWordTypeSet().toString();
                case PERMITTED_TC_VCID_SET:
                    return parameterResponse.getPermittedTcVcIdSet().toString();
                case PERMITTED_UPDATE_MODE_SET   :
                    return parameterResponse.getPermittedUpdateModeSet().toString();
                case REQUESTED_CONTROL_WORD_TYPE	:
                    return parameterResponse.getRequestedControlWorldType().getLiteral();
                case REQUESTED_TC_VCID   :
                    if(parameterResponse.getRequestedTcVcId()==null) {
                        return NULL_STR;
                    } else {
                        return parameterResponse.getRequestedTcVcId().toString();
                    }
                case REQUESTED_UPDATE_MODE   :
                    return parameterResponse.getRequestedUpdateMode().getLiteral();
                case MIN_REPORT_CYCLE:
                    return Integer.toString(parameterResponse.getMinReportCycle());
                // Every RocfParamName constant has a case above, so this branch is reached only by
                // a constant added to the enum without a matching case here.
                default:
                    return "INVALID";
            }

        }
}
