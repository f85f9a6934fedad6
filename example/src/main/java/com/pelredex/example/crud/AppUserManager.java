/*
 * Manager for AppUser; LoginAction calls its searchAllFilter to find users by login.
 */
package com.pelredex.example.crud;

import com.pelredex.crud.manager.BaseManager;
import com.pelredex.example.entity.AppUser;

public class AppUserManager extends BaseManager<AppUser> {

}
