/*
 * Carries one report row whose money values are all text, so the class neither adds nor checks
 * them. uncollected, unpaid and profit are read from the JSON and are not worked out from the
 * other totals. A row also has a name and two separate string lists, one of amounts and one of
 * types.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

import java.util.List;

/**
 * One row of the expense report: receivable, received, payable, paid and profit.
 */
public class OpenExpenseReport extends ClientModel {

    /**
     * Text, so a value such as "1200.50" must be parsed before any sum. A null or empty value has
     * to be handled at that point.
     */
    private String receivable;
    private String received;
    private String uncollected;
    private String payable;
    private String paid;
    private String unpaid;
    private String profit;
    /**
     * expenseAmounts and expenseTypes are separate lists, and nothing here makes their sizes
     * match. Code that pairs them by index must check both lengths first.
     */
    private List<String> expenseAmounts;
    /**
     * name is a plain label with no link to the lists beside it.
     */
    private String name;
    private List<String> expenseTypes;

    public String getReceivable() {
        return receivable;
    }

    public void setReceivable(String receivable) {
        this.receivable = receivable;
    }

    public String getReceived() {
        return received;
    }

    public void setReceived(String received) {
        this.received = received;
    }

    public String getUncollected() {
        return uncollected;
    }

    public void setUncollected(String uncollected) {
        this.uncollected = uncollected;
    }

    public String getPayable() {
        return payable;
    }

    public void setPayable(String payable) {
        this.payable = payable;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getUnpaid() {
        return unpaid;
    }

    public void setUnpaid(String unpaid) {
        this.unpaid = unpaid;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public List<String> getExpenseAmounts() {
        return expenseAmounts;
    }

    public void setExpenseAmounts(List<String> expenseAmounts) {
        this.expenseAmounts = expenseAmounts;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getExpenseTypes() {
        return expenseTypes;
    }

    public void setExpenseTypes(List<String> expenseTypes) {
        this.expenseTypes = expenseTypes;
    }
}
