/*
 * Holds payment records, after Answer's status and msg. Each datapay gives an order id, amount,
 * payment status, transaction id and date-time, all kept as unparsed strings.
 */
package com.calterel.tvshop.model;

import java.util.List;

/**
 * bills/get-payment.php answer.
 */
public class Payment extends Answer {
    private List<datapay> dataList;

    public List<datapay> getDataList() {
        return dataList;
    }

    public static class datapay {
        private String orderId;
        /**
         * The amount is text, so sums or comparisons need parsing first.
         */
        private String paymentAmount;
        private String paymentStatus;
        private String paymentTxnid;
        private String dateTime;

        public String getOrderId() {
            return orderId;
        }

        public String getPaymentAmount() {
            return paymentAmount;
        }

        public String getPaymentStatus() {
            return paymentStatus;
        }

        public String getPaymentTxnid() {
            return paymentTxnid;
        }

        public String getDateTime() {
            return dateTime;
        }
    }
}
