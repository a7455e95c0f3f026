/*
 * Nested list adapter for one plate's violations; it reuses ViolationAdapter's binding with its
 * own row layout, and its package-private constructor is used by ViolationReportAdapter.
 */
package com.pingan.admin.adapter;

import com.pingan.admin.R;
import com.work.api.open.model.client.OpenViolation;

import java.util.List;

/**
 * 违章
 *
 */

public class ViolationReportDataAdapter extends ViolationAdapter {

    ViolationReportDataAdapter(List<OpenViolation> data) {
        super(R.layout.adapter_violation_report_data, data);
    }

}
