// Filled in by the app once a policy page has loaded.
function fill(name, value) {
    var items = document.getElementsByClassName(name);
    for (var i = 0; i < items.length; i++) {
        items[i].textContent = value;
    }
}
function setCompany(company) { fill('company', company); }
function textModify(appName) { fill('app', appName); }
