/*
 * Empty class with no members, fields or behaviour.
 */
package com.alibaba.wukong.auth;

class AuthService$1
{
}
