package com.jalvazo.liketime.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 待办的重复规则，以 JSON 存在 MemoTodo.repeatRule 中。
 * type 0 按天、1 按周、2 按月；num 为间隔减一；endDateType 0 永不结束、1 到 endDate、2 重复 repeatTimes+1 次；
 * monthType 1 按几号；weekCheckList 周一为 0，monthCheckList 一号为 0，31 表示月末。
 */
public class RepeatRule implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public int ruleType;
    public int type;
    public int num;
    public int monthType;
    public String startDate;
    public String endDate;
    public int endDateType;
    public int repeatTimes;
    public List<Integer> weekCheckList;
    public List<Integer> monthCheckList;

    @Override
    public Object clone() {
        try {
            RepeatRule rule = (RepeatRule) super.clone();
            rule.weekCheckList = weekCheckList == null ? null : new ArrayList<>(weekCheckList);
            rule.monthCheckList = monthCheckList == null ? null : new ArrayList<>(monthCheckList);
            return rule;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
