/*
 * Holds the Bundle keys the welfare fragments use to pass arguments; ApplyWelfareFragment.start
 * writes KEY_DangWeiID and KEY_JueSeID, and its initData reads them back.
 */
package com.velvinia.wire.fragment.welfarefragment;

public interface BundleKeyConstants {
    String KEY_FuLiKeFuDiZhi = "KEY_FuLiKeFuDiZhi";
    /** 查看和申领福利界面bundle Key */
    String KEY_DangWeiID = "KEY_DangWeiID";
    String KEY_JueSeID = "KEY_JueSeID";

    /** 福利申请记录界面bundle Key */
    String KEY_QuFuID = "KEY_QuFuID";
    String KEY_QuFuMing = "KEY_QuFuMing";
    String KEY_QuFuMingZiShuShangXian = "KEY_QuFuMingZiShuShangXian";
    String KEY_QuFuMingZiShuXiaXian = "KEY_QuFuMingZiShuXiaXian";
    String KEY_FaFangZhuangTai = "KEY_FaFangZhuangTai";

}
