/*
 * Holds the user's counters: properties, agents, evaluation reports, followed new, second-hand and
 * rental houses, appointments and visited houses.
 */
package com.welronia.smartestate.android.entry;

/** The user's counters. */
public class OwnerIdType {
    public int myPropertyCount;
    public int myAgentCount;
    public int myEvaluateReportCount;
    public int myAttentionNewHouseCount;
    public int myAttentionSecondHandCount;
    public int myAttentionRentalHouseCount;
    public int myAppointmentCount;
    public int myVisitHouseHistoryCount;
}
