/*
 * Sixteen named constants with no fields or methods; callers can tell them apart only by identity,
 * name or ordinal, so reordering them changes their ordinals.
 */
package com.jalridex.hlvt.Modules.home.interfaces;

public enum DashBoard {
    MY_PROFILE,
    MEDICAL_RECORDS,
    ACCESS_CONTROL,
    MY_PROVIDER,
    SETTINGS,
    ACCESS_PROFILE,
    ADD_RECORDS,
    MY_PERSONAL_RECORDS,
    FOR_ANOTHER_PHYSICIAN,
    FOR_INSURANCE_PURPOSES,
    OTHERS,
    APPOINTMENT_LIST,
    NEWS_FEES_LISTING,
    RELOAD_MY_PROFILE,
    RELOAD_EDIT_PROFILE,
    DRAWER_PROFILE_PIC
}
