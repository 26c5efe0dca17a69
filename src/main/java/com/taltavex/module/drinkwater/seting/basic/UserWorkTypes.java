/*
 * Supplies the occupation list with numeric types and looks up an occupation's type by name. The
 * list is loaded from the database on first use and cached in a static field.
 */
package com.taltavex.module.drinkwater.seting.basic;

import android.text.TextUtils;

import com.taltavex.application.AppContext;
import com.taltavex.dao.UserWorkUtils;
import com.taltavex.entity.UserWorkEntity;

import java.util.ArrayList;
import java.util.List;

public class UserWorkTypes {

    private static List<UserWorkEntity> userWorks;

    public static List<UserWorkEntity> getUserWorks() {

        if (userWorks == null)
            userWorks = UserWorkUtils.queryUserWorks(AppContext.getInstance().getDbHelper());
        // When the database gives null or an empty list, nine built-in entries are cached instead,
        // three each for types 1, 2 and 3, so later calls skip the query.
        if (userWorks == null || userWorks.isEmpty()) {
            userWorks = new ArrayList<>();
            userWorks.add(new UserWorkEntity("学生", 1));
            userWorks.add(new UserWorkEntity("程序员", 1));
            userWorks.add(new UserWorkEntity("编辑", 1));
            userWorks.add(new UserWorkEntity("教师", 2));
            userWorks.add(new UserWorkEntity("医生", 2));
            userWorks.add(new UserWorkEntity("销售", 2));
            userWorks.add(new UserWorkEntity("司机", 3));
            userWorks.add(new UserWorkEntity("快递", 3));
            userWorks.add(new UserWorkEntity("厨师", 3));
        }

        return userWorks;
    }

    public static int getUserWorkType(String name) {

        for (UserWorkEntity userWorkEntity : getUserWorks()) {
            if (TextUtils.equals(userWorkEntity.getName(), name)) {
                return userWorkEntity.getType();
            }
        }

        // No name matched; 0 is used by none of the built-in entries.
        return 0;
    }

}
